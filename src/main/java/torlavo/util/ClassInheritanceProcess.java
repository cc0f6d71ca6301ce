package torlavo.util;

import soot.Scene;
import soot.SootClass;
import soot.Type;

public class ClassInheritanceProcess {

	public enum MatchType {
		equal
	}

	private static final String[] SYSTEM_PACKAGES = { "java.", "javax.", "android.", "dalvik.", "org.apache.",
			"org.json.", "org.w3c.", "org.xml.", "junit." };

	public static boolean isInheritedFromActivity(SootClass sc) {
		for (SootClass current = sc.getSuperclassUnsafe(); current != null; current = current.getSuperclassUnsafe()) {
			if (current.getName().equals("android.app.Activity")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if the class, one of its superclasses or an interface any of them implements has the given name
	 */
	public static boolean isInheritedFromGivenClass(SootClass sc, String className, MatchType matchType) {
		for (SootClass current = sc; current != null; current = current.getSuperclassUnsafe()) {
			if (current.getName().equals(className)) {
				return true;
			}
			for (SootClass theInterface : current.getInterfaces()) {
				if (isInheritedFromGivenClass(theInterface, className, matchType)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return true if a value of the child type can be stored in a variable of the parent type, as instanceof asks
	 */
	public static boolean isInheritedFromGivenClass(Type child, Type parent) {
		return Scene.v().getOrMakeFastHierarchy().canStoreType(child, parent);
	}

	public static boolean isClassInSystemPackage(String className) {
		for (String systemPackage : SYSTEM_PACKAGES) {
			if (className.startsWith(systemPackage)) {
				return true;
			}
		}
		return false;
	}
}
