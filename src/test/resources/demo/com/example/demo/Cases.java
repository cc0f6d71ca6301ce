/*
 * Each static method is a small program that the engine runs as an entry method. The tests compare
 * what it returns, or the exception it raises, against the value worked out by hand. The methods
 * take no arguments unless a test needs an unknown value. Some methods, such as compareKnown and
 * tenMinusThree, call others so that calls, argument passing and returns are exercised. Box is the
 * only helper type, used for the cast and forked-field cases.
 */
package com.example.demo;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Methods the engine's tests run one at a time as entry methods; each returns what it works out. */
public class Cases {

	/**
	 * This is set in <clinit>, through a call to fortyTwo.
	 */
	static int limit = fortyTwo();

	static int fortyTwo() {
		return 40 + 2;
	}

	static int staticLimit() {
		return limit;
	}

	/**
	 * When x is an unknown entry argument, both branches are feasible.
	 */
	static int compare(int x) {
		if (x > 5) {
			return 1;
		}
		return 0;
	}

	/**
	 * Called with 7, only the branch that returns 1 is feasible.
	 */
	static int compareKnown() {
		return compare(7);
	}

	/**
	 * i is the callee's parameter, bound to 3 by tenMinusThree, so the result is 10 - 3 = 7.
	 */
	static int tenMinus(int i) {
		return 10 - i;
	}

	static int tenMinusThree() {
		return tenMinus(3);
	}

	static int entryNullCheck(Object entry) {
		return entry == null ? 0 : 1;
	}

	static int newNullCheck() {
		Object created = new Object();
		return created == null ? 0 : 1;
	}

	/**
	 * trim is a library call, so its result may be null.
	 */
	static int libraryNullCheck(String entry) {
		return entry.trim() == null ? 0 : 1;
	}

	static int stringLength() {
		// "abc" concatenated with "de" gives a string of length 5.
		return "abc".concat("de").length();
	}

	static int integerBoxing() {
		Integer boxed = Integer.valueOf(5);
		// Boxing 5 and unboxing it must give back 5, and 5 + 1 = 6.
		return boxed.intValue() + 1;
	}

	static int characterBoxing() {
		Character boxed = Character.valueOf('a');
		// The char 'a' is returned widened to int, which is 97.
		return boxed.charValue();
	}

	static int byteBoxing() {
		Byte boxed = Byte.valueOf((byte) 3);
		return boxed.byteValue();
	}

	static int shortBoxing() {
		Short boxed = Short.valueOf((short) 4);
		return boxed.shortValue();
	}

	static int narrowed() {
		// 4294967297 is 2^32 + 1, so (int) big is 1. (int) 2.5 truncates to 2, giving 3 in all.
		long big = Long.parseLong("4294967297");
		double half = Double.parseDouble("2.5");
		return (int) big + (int) half;
	}

	static int listSize() {
		List<String> list = new ArrayList<String>();
		list.add("a");
		list.add("b");
		return list.size();
	}

	static Object listPastEnd() {
		List<String> list = new ArrayList<String>();
		list.add("a");
		// Index 1 is read from a list of size 1.
		return list.get(1);
	}

	static Object listInsert() {
		List<String> list = new ArrayList<String>();
		list.add("a");
		// first is 1 - 1 = 0. Inserting "b" at 0 gives [b, a], so get(0) returns "b".
		int first = list.size() - 1;
		list.add(first, "b");
		return list.get(first);
	}

	static Object listRemoveLast() {
		List<String> list = new ArrayList<String>();
		list.add("a");
		list.add("b");
		// size() - 1 is 1, which removes and returns "b".
		return list.remove(list.size() - 1);
	}

	static Object listBeforeStart() {
		List<String> list = new ArrayList<String>();
		list.add("a");
		// Index -1 is read from a list of size 1.
		return list.get(-1);
	}

	static void listInsertBeforeStart() {
		List<String> list = new ArrayList<String>();
		// Index -1 is used on an empty list.
		list.add(-1, "a");
	}

	static String mapGet() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("k", "v");
		return map.get("k");
	}

	/**
	 * The map comes from outside, so it is not a list or map the engine created.
	 */
	static int mapParameter(Map<String, String> map) {
		return map.get("k") == null ? 0 : 1;
	}

	static int longLess() {
		// 1 < 2, so this returns 1.
		return Long.parseLong("1") < Long.parseLong("2") ? 1 : 0;
	}

	static int stringIsCharSequence() {
		Object string = "abc";
		return string instanceof CharSequence ? 1 : 0;
	}

	static int classIsSerializable() {
		Object type = String.class;
		return type instanceof java.io.Serializable ? 1 : 0;
	}

	static int castToArray() {
		Object box = new Box();
		// Box is no String[], so the cast fails before length is read.
		return ((String[]) box).length;
	}

	static int reflectArray() {
		// An int array of length 4 has 9 stored at index 1, giving 9 + 4 = 13.
		Object array = Array.newInstance(int.class, 4);
		Array.setInt(array, 1, 9);
		return Array.getInt(array, 1) + Array.getLength(array);
	}

	static int matrixElement() {
		int[][] matrix = new int[2][3];
		// Elements of a new int array are 0.
		return matrix[1][2];
	}

	static int matrixRowLength() {
		int[][] matrix = new int[2][3];
		// Each row of new int[2][3] has length 3.
		return matrix[1].length;
	}

	static class Box {
		String s;
	}

	static int forkedWrite(int unknown) {
		Box box = new Box();
		box.s = "x";
		// With unknown unknown, the switch forks into case 1 and the default path.
		switch (unknown) {
		case 1:
			box.s = null;
			break;
		}
		// On the case-1 path box.s is null, so length() raises a NullPointerException. The default
		// path returns 1.
		return box.s.length();
	}

	static int indexBelowZero() {
		int[] array = new int[2];
		// The index sits in a local, so the bound check works on the local's value, -1.
		int index = -1;
		return array[index];
	}

	static int missingInteger() {
		// The property is not set, so getInteger returns null and the method returns 1.
		Integer value = Integer.getInteger("torlavo.none");
		return value == null ? 1 : 0;
	}
}
