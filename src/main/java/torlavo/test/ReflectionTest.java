/*
 * JUnit methods that print what reflective calls, java.lang.reflect.Array helpers, casts and
 * boxed-number conversions return; nothing is asserted.
 */
package torlavo.test;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;

import soot.ArrayType;

public class ReflectionTest {
	
	@Test
	public void testString() {
		Method[] theMethods = Integer.class.getMethods();
		System.out.println(Integer.parseInt(null));
		Integer inter = Integer.getInteger(null);
		System.out.println(inter);
		// Calls each public one-argument method of Integer on the receiver 3 with a single null
		// argument; methods that fail have their names printed to standard error.
		for (int i = 0; i < theMethods.length; i++) {
			if (theMethods[i].getParameterCount() == 1) {
				try {
					theMethods[i].invoke(3, new Object[1]);
					System.out.println(theMethods[i].getName() + " success");
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					System.err.println(theMethods[i].getName());
				}
			}
		}		
	}

	@Test
	public void test() {
	
		try {
			ArrayType at = null;
			System.out.println(at.numDimensions);
			Field.setAccessible(null, true);
			Array.newInstance(int.class, 0);
			// Passing two dimensions builds an int[2][3], so theArray.length is 2.
			int[][] theArray = (int[][]) Array.newInstance(int.class, 2, 3);
			Array.getDouble(theArray, 0);
			Array.newInstance(int.class, 3);
			System.getProperties();
			Method method = Integer.class.getDeclaredMethod("getInteger", String.class);
			// getInteger parses the named system property as an integer and returns null when the
			// value is not numeric.
			Object i = method.invoke(Integer.class, "file.separator");
			System.out.println(i);
		
			System.out.println(theArray.length);
			
			
		} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
		
	}

	@Test
	public void test_cast() {
		 int m = 10;
		 // 10 is the line feed code point, so this prints line breaks rather than a visible
		 // character.
		 char c = (char)m;
		 System.out.println(c);
		 int[][] twoDimensionArray = new int[5][8];
		 // For int[5][8], getLength reports the outer length, 5, with no newline.
		 System.out.print(Array.getLength(twoDimensionArray));
		 int[] intArray = (int[]) Array.newInstance(int.class, 3);
		 Integer[] integerArray = (Integer[]) Array.newInstance(int.class, 3);
			System.out.println(intArray[0]);
			System.out.println(integerArray[0]);
	}

	@Test
	public void test_object() {
		// 13200000 is 0xC96A80: its low byte 0x80 gives byteValue -128, its low 16 bits give
		// shortValue 27264, and the float and double values print 1.32E7.
		Integer i = 13200000;
		System.out.println(i.doubleValue());
		System.out.println(i.floatValue());
		System.out.println(i.longValue());
		System.out.println(i.byteValue());
		System.out.println(i.shortValue());
		
		Object[] theArray = new Object[4];
		// The int is autoboxed to an Integer before it is stored.
		theArray[0] = 1; 
		System.out.println(theArray[0]);
	}

}
