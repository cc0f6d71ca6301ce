/*
 * Each test runs one method of com.example.demo.Cases as an entry method through DemoEngine.solve.
 * It checks the path count, the sorted list of returns or the exception text. The demo APK is
 * loaded once and shared by all tests in the JVM.
 */
package torlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules the engine's paths rest on: conditions, null checks, calls and returns, static initialisers, forks.
 */
public class EngineRuleTest {
	private static final String CASES = "com.example.demo.Cases";

	@Test
	public void knownConditionTakesOneBranchUnknownTakesBoth() throws Exception {
		// compare(7) has a known argument, and 7 > 5 leaves a single path that returns 1. With x
		// unknown, the same method gives two paths, one returning 0 and one returning 1.
		DemoEngine.Run known = DemoEngine.solve(CASES, "compareKnown");
		assertEquals(1, known.pathNumber);
		assertEquals(Arrays.asList("1"), known.returns);
		DemoEngine.Run unknown = DemoEngine.solve(CASES, "compare");
		assertEquals(2, unknown.pathNumber);
		assertEquals(Arrays.asList("0", "1"), unknown.returns);
	}

	/**
	 * Since 1 < 2, only the branch that returns 1 may be taken. This holds only if the comparison
	 * result is negative.
	 */
	@Test
	public void longComparisonKeepsItsSign() throws Exception {
		// cmp gives -1 when the first long is the smaller
		assertEquals(Arrays.asList("1"), DemoEngine.solve(CASES, "longLess").returns);
	}

	@Test
	public void instanceOfAcceptsSupertypesOfConstants() throws Exception {
		// A String constant must pass an instanceof check against CharSequence, which String
		// implements. A Class constant must pass one against Serializable, which Class implements.
		assertEquals(Arrays.asList("1"), DemoEngine.solve(CASES, "stringIsCharSequence").returns);
		assertEquals(Arrays.asList("1"), DemoEngine.solve(CASES, "classIsSerializable").returns);
	}

	@Test
	public void castOfAnObjectToAnArrayIsRecorded() throws Exception {
		// Box is not an array type, so the cast fails, and the record names both types.
		DemoEngine.Run run = DemoEngine.solve(CASES, "castToArray");
		assertTrue(run.errors, run.errors.contains("TorlavoClassCastException: com.example.demo.Cases$Box cannot be cast to java.lang.String[]"));
	}

	@Test
	public void indexBelowZeroIsOutOfBound() throws Exception {
		// The index -1 comes from a local, not a literal.
		DemoEngine.Run run = DemoEngine.solve(CASES, "indexBelowZero");
		assertTrue(run.errors, run.errors.contains("TorlavoArrayIndexOutOfBoundException: index: -1 is out of bound"));
	}

	/**
	 * 4294967297 is 2^32 + 1, so narrowing keeps the low 32 bits, which is 1. The cast of 2.5
	 * truncates to 2, and 1 + 2 = 3.
	 */
	@Test
	public void numericCastsNarrowToInt() throws Exception {
		// (int) 4294967297L + (int) 2.5
		assertEquals(Arrays.asList("3"), DemoEngine.solve(CASES, "narrowed").returns);
	}

	@Test
	public void onlyLibraryObjectsMayBeNull() throws Exception {
		// An entry parameter and a newly created object give one path each. The result of trim is
		// a library object, so it may be null and both branches are taken.
		assertEquals(Arrays.asList("1"), DemoEngine.solve(CASES, "entryNullCheck").returns);
		assertEquals(Arrays.asList("1"), DemoEngine.solve(CASES, "newNullCheck").returns);
		assertEquals(Arrays.asList("0", "1"), DemoEngine.solve(CASES, "libraryNullCheck").returns);
	}

	/**
	 * tenMinus(3) gives 7 only if 3 is bound to i and the callee's return value reaches the
	 * caller.
	 */
	@Test
	public void callsPassArgumentsInOrderAndReturnTheirResult() throws Exception {
		// 10 - i, where dex's rsub-int puts the constant first
		assertEquals(Arrays.asList("7"), DemoEngine.solve(CASES, "tenMinusThree").returns);
	}

	@Test
	public void staticInitialiserRunsBeforeTheFieldIsRead() throws Exception {
		// limit holds 42 only if <clinit>, which calls fortyTwo, runs before the static field is
		// read.
		assertEquals(Arrays.asList("42"), DemoEngine.solve(CASES, "staticLimit").returns);
	}

	@Test
	public void forkedPathDoesNotWriteIntoItsParent() throws Exception {
		DemoEngine.Run run = DemoEngine.solve(CASES, "forkedWrite");
		// the path of case 1, forked first, sets the field to null; the default path still returns "x".length()
		assertEquals(Arrays.asList("1"), run.returns);
		// The case-1 path ends at the null dereference, so its return is never recorded.
		assertTrue(run.errors, run.errors.contains("TorlavoNullPointerException"));
	}
}
