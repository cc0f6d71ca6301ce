/*
 * JUnit methods that print how the language and the JDK handle string identity, default values,
 * instanceof on arrays and collections, local classes, cloning and reflective array access;
 * nothing is asserted. getPath is a recursive depth-first file search, and testPath calls it on a
 * fixed Windows directory.
 */
package torlavo.test;

import java.io.File;
import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.Test;

public class JavaTest {
	@Test
	public void testPath() {
		String str = new String("abc");
		String str1 = new String("abc");
		// Each constructor call creates a distinct object, so == compares identities and prints
		// false.
		System.out.println(str == str1);		
		JavaTest jt = new JavaTest();
		// The path found is discarded.
		jt.getPath("D:\\download\\soot-path\\android-platforms-master");
	}

	@Test
	public void instanceOfTest() {
		int[] m = null;
		System.out.println(m.length);
		Integer.parseInt("");
		System.out.println(String.copyValueOf(new char[] {'a', 'b', 'c'}));
		System.out.println(String.valueOf(new char[] {'a', 'b', '-', 'c'}));
		Integer[] integerArray = new Integer[3];
		Set<Integer> theSet = new HashSet<>();
		System.out.println(theSet instanceof Map);
		System.out.println(integerArray instanceof Integer[]);
	}

		// recursively searches for android.jar below the given path
		public String getPath(String path) {
			File file = new File(path);
			if (file.isFile()) {
				// Any file name ending in "android.jar" matches, so "x-android.jar" also does; a
				// match returns the absolute path.
				return file.getName().endsWith("android.jar") ? file.getAbsolutePath() : null;
			}

			String[] fileArray = file.list();
			// File.list returns null when the path is not a readable directory, which also covers
			// a path that does not exist.
			if (fileArray == null) {
				return null;
			}
			// Children are visited in the order File.list gives them, which is unspecified, and
			// the first match found anywhere in the tree ends the search.
			for (int i = 0; i < fileArray.length; i++) {
				String result = getPath(path + File.separator + fileArray[i]);
				if (result != null) {
					return result;
				}
			}

			return null;
		}

	@Test
	public void testMultiArray() {
		TreeMap<Integer, Integer> theMap = new TreeMap<Integer,Integer>();
		theMap.put(1, 2);
		theMap.put(2, 4);
		theMap.put(3, 5);
		// TreeMap implements SortedMap, so this prints true.
		System.out.println(theMap instanceof SortedMap);
		SortedMap<Integer, Integer> map = theMap;
		boolean isContain = map.containsKey(3);
	
	}

	@Test
	public void testArray() {
		// Method-local classes; clone relies on Object.clone, which needs the Cloneable marker and
		// copies the fields shallowly.
		class People implements Cloneable{
			int age;
			int country;
			String str;
			
			public void print() {
				System.out.println("people");
			}
			
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
		class Son extends People{
			int rank;
			
			@Override
			public void print() {
				System.out.println("Son");
			}			
		};
		
		try {
			Son[] peopleTuple = new Son[5];
			peopleTuple[1] = new Son();
			People[] tuple = new People[5];
			tuple[2] = new Son();
			// Array types are covariant, so a Son[] is also a People[] and this prints true.
			System.out.println("is peole[]" + ": " + (peopleTuple instanceof People[]));
			System.out.println("is Son[]" + ": " + (peopleTuple instanceof Son[]));
			System.out.println(peopleTuple[1] instanceof Son);
			// The runtime type of tuple is People[], so this is false even though one element is a
			// Son.
			System.out.println(tuple instanceof Son[]);

			
			People p = new People();
			People clonedP = (People)p.clone();
			// equals is not overridden, so it compares identity and the clone is not equal.
			System.out.println(p.equals(clonedP));
			
			class Grand extends Son{
				@Override
				public void print() {
					System.out.println("grand");
				}
			}
			
			p = new Grand();
			((Son)p).print();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		People p = new People();
		// Fields keep their defaults, so this prints "age: 0 null".
		System.out.println("age" + ": " + p.age + " " + p.str);
		
		People[] tuple = new People[3];
		tuple[0] = new People();
		tuple[0].age = 10;
		tuple[0].country = 100;
		People obj = (People) Array.get(tuple, 0);
		People obj1 = (People) Array.get(tuple, 2);
		Son[] names = (Son[]) tuple;
		System.out.println(names[0].age);
		System.out.println(obj.age);
		System.out.println(obj.country);
		System.out.println(obj1.age);
		Array.getInt(tuple, 0);
	}

	@Test
	public void test() {
		int[] intArray = new int[1];
		short[] shortArray = new short[1];
		byte[] byteArray = new byte[1];
		long[] longArray = new long[1];
		char[] charArray = new char[1];
		boolean[] booleanArray = new boolean[1];
		double[] doubleArray = new double[1];
		float[] floatArray = new float[1];
		Integer[] integerArray = new Integer[1];
		System.out.println("int" + ": " + intArray[0]);
		System.out.println("short" + ": " + shortArray[0]);
		System.out.println("byte" + ": " + byteArray[0]);
		System.out.println("long" + ": " + longArray[0]);
		System.out.println("char" + ": " + charArray[0]);		
		System.out.println("boolean" + ": " + booleanArray[0]);
		System.out.println("double" + ": " + doubleArray[0]);
		System.out.println("float" + ": " + floatArray[0]);
		System.out.println("Integer" + ": " + integerArray[0]);
	}

}
