package com.example.demo;

import android.app.Activity;
import android.os.Bundle;

/** A null that comes back from another method is dereferenced when the bundle holds no name. */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = trimmed(savedInstanceState.getString("name"));
		// When getString gives null, trimmed returns null and length dereferences it; the recorded
		// path shows "return null".
		setTitle("Hello " + name.length());
	}

	static String trimmed(String value) {
		if (value == null) {
			return null;
		}
		return value.trim();
	}
}
