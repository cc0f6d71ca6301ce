package com.example.demo;

/** A plain class: its methods are analysed with -entryMethod. */
public class Counter {

	public int sum(int n) {
		int total = 0;
		for (int i = 0; i < n; i++) {
			total += i;
		}
		return total;
	}

	public int factorial(int n) {
		if (n <= 1) {
			return 1;
		}
		// Each recursive call forks again on n <= 1; maxRecursiveInvocationLevel bounds how deep
		// that goes.
		return n * factorial(n - 1);
	}
}
