package com.example.demo;

import android.app.Activity;
import android.os.Bundle;

/** Writes past the end of an array it created when the bundle asks for the last slot. */
public class ArrayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] slots = new int[2];
		if (savedInstanceState.getBoolean("last")) {
			// Index 2 of a two-slot array is past the end; that path raises the recorded
			// exception.
			slots[2] = 1;
		} else {
			slots[1] = 1;
		}
	}
}
