/*
 * JUnit methods that run short snippets of JDK and Soot calls and print the results to standard
 * output; none asserts a value, so a run passes unless something throws. The methods share no
 * state. The exceptions are traverseList with test_Iterator, which share one iterator, and
 * addElementToList with listTest, which share one list. test_generateFile also writes a text file
 * in the working directory, overwriting it on each run.
 */
package torlavo.test;

import torlavo.entity.GlobalMessage;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import soot.SootMethod;
import soot.jimple.ClassConstant;

public class DetectorTest {

    /**
     * Rebinds only the parameter, so the caller's builder keeps its content.
     */
    public void processString(StringBuilder sb) {
        sb = new StringBuilder("abc");
    }
    
    @Test
    public void test_globalMessageClone() {
    	// The converted type is discarded; the call only has to complete without throwing.
    	ClassConstant cc = ClassConstant.v("Object/sdf/d");
    	cc.toSootType();
    }

    @Test
    public void test_argument() {
        String[] args = {"-h"};
        // Trace for {"-h"}: the length is 1, so the first test is false and 1 % 2 != 0 is true;
        // length > 1 is false, and the final clause is false because args[0] equals "-h", so this
        // prints false.
        System.out.println(
                args.length == 0 || args.length % 2 != 0 && (args.length > 1 || args.length == 1 && !args[0].equals("-h")));

    }
    
    @Test
	public void test_generateFile() throws IOException {
    	
    	GlobalMessage theMess = new GlobalMessage();
    	double d = 1.3;
    	Double.hashCode(d);
    	StringBuilder sb = null;
    	System.out.println(sb == null);
    	String s1 = "ab";
    	String s2 = "ba";
    	// The strings differ at index 0, so the result is 'a' - 'b' = -1.
    	System.out.println(s1.compareTo(s2));
    	
    	SootMethod m1 = null;    	    	
    	
    	TreeMap<Integer, Integer> tree = new TreeMap<Integer, Integer>();
    	
    	tree.ceilingEntry(3);
    	
    	SootMethod m2 = null;
    	
    	// Both references are null, so this prints true.
    	System.out.println(m1 == m2);
    	Random rand = new Random();
    	
    	rand.nextDouble();
		String theStr = "a-b-c-";
		// split drops trailing empty strings, so "a-b-c-" yields three elements and the line below
		// prints "3 c".
		String[] theArray = theStr.split("-");
		System.out.println(theArray.length + " " + theArray[2]);
    	
    	
		// The false flag truncates any existing file instead of appending to it.
		FileWriter writer = new FileWriter("infinite_loop_test.txt", false);
		
		// Emits 25 Java-style declarations, a1 through a25, each set to "abc".
		for (int i = 1; i <= 25; i++) {
			writer.write("String a" + i + "=\"abc\";\n");
		}
		
		// For each variable, emits an if statement that compares it with input, followed by an
		// indented print line.
		for (int i = 1; i <= 25; i++) {
			writer.write("if( a" + i + " != input)\n");
			writer.write("\tSystem.out.println(\"ok\");\n");
		}

		writer.write("\n");

		writer.close();
	}
    
    public void addElementToList(List<String> theList) {
    	theList.add("abcde");
    }
    
    @Test
    public void listTest() {    	
    	List<String> elements = new ArrayList<>();
    	// The callee adds to the same list object, so the size printed below is 1.
    	addElementToList(elements);    	
    	
    	System.out.println(elements.size());
    }

    
    @Test
    public void test_copyList() {
    	Map<String, Integer> theMap = new HashMap<>();
    	int c = 0;
    	// Parses the digits in base 2, so this prints 15.
    	System.out.println(Integer.parseInt("1111", 2));
    	Random rand = new Random(System.currentTimeMillis());
    	rand.nextInt();
    	theMap.put("abc", 123);
    	System.out.println(theMap.containsValue(123));
    	new ArrayList<>();
    	new ArrayList<>();
    	List<String> firstList = new ArrayList<String>();
    	firstList.add("a");
    	firstList.add("b");
    	
    	// The sublist view is discarded, so the list is unchanged.
    	firstList.subList(0, 1);
    	Collections.sort(firstList);
    	StringBuilder sb = new StringBuilder("abc");
    	// Replaces the range [0, 1) with "d", so this prints "dbc".
    	System.out.println(sb.replace(0, 1, "d"));
    	// With c = 0: (0 + 26 - 97) % 26 is -19, because Java's remainder keeps the sign of the
    	// dividend; -19 + 97 = 78, so this prints 'N'.
    	char newC = (char) ((c + 26 - 'a') % 26 + 'a');
    	System.out.println(newC);
    	
    	for (String elem : firstList) {
    		System.out.println(elem);
    	}
    	
    }
    
    @Test
    public void test_list() {
    	List<String> strList = Arrays.asList("a", "b", "c");
    	// Start and end are equal, so the view is empty and the size is 0.
    	List<String> theList = strList.subList(1, 1);
    	System.out.println(theList.size());
    }
    
    @Test
    public void test_regularMatch() {
    	// The escaped dollar matches a literal '$' and .* may match nothing, so "View$OnListener"
    	// matches and this prints true.
    	Pattern p = Pattern.compile("android\\.view\\.View\\$On.*Listener");
		Matcher m = p.matcher("android.view.View$OnListener");
    	System.out.println(m.matches());
    }
    
    // advances the shared iterator up to and including the first "n"
    public void traverseList(Iterator<String> it) {
    	while (it.hasNext()) {
			String theString = it.next();
			if (theString.equals("n")) {
				break;
			}
		}
    }
    
    @Test
    public void test_Iterator() {
    	List<String> strList = new ArrayList<>();
		for (int i = 0; i < 26; i++) {
			strList.add(String.valueOf((char) (i + 'a')));
		}
		
		// When "h" arrives, traverseList consumes "i" through "n" from the same iterator, so this
		// loop prints a to h and then resumes at o.
		for (Iterator<String> it = strList.iterator(); it.hasNext(); ) {
			String theString = it.next();
			if (theString.equals("h")) {
				traverseList(it);
			}
			System.out.println(theString);
		}
    }
    
    @Test
	public void test_CallGraph() throws IOException {
		LinkedList<String> list = new LinkedList<>();
		Stack<String> s = new Stack<>();
		ArrayList<List<String>> lists = new ArrayList<List<String>>();
	}

    @Test
    public void map_test() {
        Map<String, String> theMap = new HashMap<>();
        // HashMap accepts a null key and null values, so get(null) returns "hello world".
        theMap.put(null, "hello world");
        theMap.put("abc", null);
        System.out.println(theMap.get(null));
        theMap.get("abc");
        Random rand = new Random();
        for (int i = 0; i < 1000000; i++) {
            // Keys are i plus a random offset below 100000, so colliding keys overwrite each other
            // and the map ends up with fewer than a million entries.
            theMap.put(String.valueOf(i + rand.nextInt(100000)), String.valueOf(i));
        }
        // Times a million getOrDefault lookups and then a million get lookups; each elapsed time
        // is printed in seconds as milliseconds / 1000.
        long startTime = System.currentTimeMillis();
        for (int i = 0; i < 1000000; i++) {
            theMap.getOrDefault(String.valueOf(i), null);
        }
        long endTime = System.currentTimeMillis();
        System.out.println((endTime-startTime)/1000f);

        startTime = System.currentTimeMillis();
        for (int i = 0; i < 1000000; i++) {
            theMap.get(String.valueOf(i));
        }
        endTime = System.currentTimeMillis();
        System.out.println((endTime-startTime)/1000f);
    }

}
