package torlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The models of library calls: String through reflection, boxing, List, Map and java.lang.reflect.Array.
 */
public class LibraryModelTest {
	private static final String CASES = "com.example.demo.Cases";

	/**
	 * The failure message names the method.
	 */
	private static void assertReturns(String method, String... expected) throws Exception {
		assertEquals(method, Arrays.asList(expected), DemoEngine.solve(CASES, method).returns);
	}

	@Test
	public void stringCallsRunThroughReflection() throws Exception {
		// "abc".concat("de") is "abcde", of length 5.
		assertReturns("stringLength", "5");
	}

	@Test
	public void boxedValuesUnboxToWhatWasBoxed() throws Exception {
		// 5 + 1 = 6.
		assertReturns("integerBoxing", "6");
		// char, byte and short are held as int constants
		assertReturns("characterBoxing", "97");
		assertReturns("byteBoxing", "3");
		assertReturns("shortBoxing", "4");
	}

	@Test
	public void nullFromAReflectedCallIsNull() throws Exception {
		// Integer.getInteger of a property that is not set
		assertReturns("missingInteger", "1");
	}

	@Test
	public void listKeepsItsElements() throws Exception {
		assertReturns("listSize", "2");
		DemoEngine.Run run = DemoEngine.solve(CASES, "listPastEnd");
		// A one-element list rejects 1 and -1, and an empty list rejects insertion at -1.
		assertTrue(run.errors, run.errors.contains("TorlavoArrayIndexOutOfBoundException: index: 1 Size: 1"));
		run = DemoEngine.solve(CASES, "listBeforeStart");
		assertTrue(run.errors, run.errors.contains("TorlavoArrayIndexOutOfBoundException: index: -1 Size: 1"));
		run = DemoEngine.solve(CASES, "listInsertBeforeStart");
		assertTrue(run.errors, run.errors.contains("TorlavoArrayIndexOutOfBoundException: index: -1 Size: 0"));
	}

	@Test
	public void listIndexHeldInALocalIsAnIndex() throws Exception {
		// add(int, E), get(int) and remove(int) with the index computed into a local
		assertReturns("listInsert", "b");
		// remove(2 - 1) removes and returns "b".
		assertReturns("listRemoveLast", "b");
	}

	@Test
	public void mapGetsWhatWasPut() throws Exception {
		assertReturns("mapGet", "v");
	}

	@Test
	public void mapOfUnknownOriginIsModelledAsLibraryCall() throws Exception {
		// the map a parameter holds is not a modelled map: get gives an unknown value, null or not
		assertReturns("mapParameter", "0", "1");
	}

	@Test
	public void reflectArrayStoresAndReadsElements() throws Exception {
		// Slot 1 holds 9 and the length is 4: 9 + 4 = 13.
		assertReturns("reflectArray", "13");
	}

	@Test
	public void multiDimensionalArrayElementsAreOneDimensionLower() throws Exception {
		// The elements of new int[2][3] default to 0, and each row holds 3.
		assertReturns("matrixElement", "0");
		assertReturns("matrixRowLength", "3");
	}
}
