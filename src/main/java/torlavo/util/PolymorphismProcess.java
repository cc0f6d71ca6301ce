package torlavo.util;

import soot.SootClass;
import soot.SootMethod;
import soot.SootMethodRef;
import soot.jimple.SpecialInvokeExpr;

public class PolymorphismProcess {

	/**
	 * @return the concrete method a special invoke runs: the named method, or the nearest superclass's
	 */
	public static SootMethod getSpecialInvokedMethod(SpecialInvokeExpr sie) {
		SootMethodRef methodRef = sie.getMethodRef();
		return getInterfaceOrVirtualInvokedMethod(methodRef.getDeclaringClass(), methodRef.getSubSignature().getString());
	}

	/**
	 * @return the nearest concrete method with the subsignature from the class up its superclasses, null if none
	 */
	public static SootMethod getInterfaceOrVirtualInvokedMethod(SootClass sc, String subSignature) {
		for (SootClass current = sc; current != null; current = current.getSuperclassUnsafe()) {
			SootMethod method = current.getMethodUnsafe(subSignature);
			if (method != null && method.isConcrete()) {
				return method;
			}
		}
		return null;
	}

	public static SootMethod getClinitMethod(SootClass sc) {
		return sc.getMethodUnsafe("void <clinit>()");
	}
}
