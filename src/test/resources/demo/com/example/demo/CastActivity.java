package com.example.demo;

import android.app.Activity;
import android.os.Bundle;

/** Casts a Cat it created to Dog when the bundle asks for a cat. */
public class CastActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Animal animal = savedInstanceState.getBoolean("cat") ? new Cat() : new Dog();
		// On the Cat path this cast fails; only the Dog path reaches bark.
		Dog dog = (Dog) animal;
		dog.bark();
	}

	static class Animal {
	}

	static class Dog extends Animal {
		void bark() {
		}
	}

	static class Cat extends Animal {
	}
}
