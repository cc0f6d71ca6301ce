/*
 * Tests whether a fully qualified class name such as "java.util.LinkedList" names a type
 * assignable to Collection, Map, List or Queue. Each method loads the class by name and answers
 * false when it cannot be found.
 */
package torlavo.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class CollectionUtil {
	private CollectionUtil() {}
	
	
	/**
	 * Class.forName also initializes the class. "java.util.ArrayList" gives true here and in
	 * isList, but false in isQueue.
	 */
	public static boolean isCollection(String type) {
		Class clazz;
		try {
			clazz = Class.forName(type);
			return Collection.class.isAssignableFrom(clazz);
		
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Map does not extend Collection, so "java.util.HashMap" is true here but false in
	 * isCollection.
	 */
	public static boolean isMap(String type) {
		Class clazz;
		try {
			clazz = Class.forName(type);
			return Map.class.isAssignableFrom(clazz);
		
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	
	public static boolean isList(String type) {
		Class clazz;
		try {
			clazz = Class.forName(type);
			return List.class.isAssignableFrom(clazz);
		
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	
	public static boolean isQueue(String type) {
		Class clazz;
		try {
			clazz = Class.forName(type);
			return Queue.class.isAssignableFrom(clazz);
		
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
