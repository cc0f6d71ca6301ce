/*
 * Adds to a class, once, a public void method named dummyMainMethod whose Jimple body calls the
 * lifecycle callbacks in a fixed order. For each callback subsignature, PolymorphismProcess
 * resolves the implementation, and only those declared in an application class are kept. The new
 * method takes the parameters of all kept callbacks joined in order, and each call receives its
 * own slice of them. A class that already has a method with that name gets that method back
 * unchanged.
 */
package torlavo.execution;

import torlavo.util.PolymorphismProcess;

import java.util.ArrayList;
import java.util.List;

import soot.Local;
import soot.Modifier;
import soot.Scene;
import soot.SootClass;
import soot.SootMethod;
import soot.Type;
import soot.Value;
import soot.VoidType;
import soot.jimple.Jimple;
import soot.jimple.JimpleBody;

/**
 * 为Activity生成入口方法dummyMainMethod, 按Android的顺序调用其生命周期回调
 */
public class DummyMethodGenerator {

	private static final String DUMMY_METHOD_NAME = "dummyMainMethod";

	/**
	 * The array order is both the order of the generated calls and the order of the joined
	 * parameter list.
	 */
	private static final String[] LIFECYCLE_CALLBACKS = { "void onCreate(android.os.Bundle)", "void onStart()",
			"void onResume()", "void onPause()", "void onStop()", "void onDestroy()" };

	public static SootMethod generateDummyMethod(SootClass sc) {
		// Makes repeated calls idempotent: a second call on the same class returns the method the
		// first one built.
		SootMethod dummyMethod = sc.getMethodByNameUnsafe(DUMMY_METHOD_NAME);
		if (dummyMethod != null) {
			return dummyMethod;
		}
		// the callbacks that the class or one of its application superclasses implements
		List<SootMethod> callbacks = new ArrayList<SootMethod>();
		List<Type> parameterTypes = new ArrayList<Type>();
		for (String subSignature : LIFECYCLE_CALLBACKS) {
			SootMethod callback = PolymorphismProcess.getInterfaceOrVirtualInvokedMethod(sc, subSignature);
			// A callback that is missing or declared outside an application class gets neither a
			// call nor parameters.
			if (callback != null && callback.getDeclaringClass().isApplicationClass()) {
				callbacks.add(callback);
				parameterTypes.addAll(callback.getParameterTypes());
			}
		}
		// Example: if only onCreate(Bundle) and onStart() are kept, the signature is
		// dummyMainMethod(android.os.Bundle).
		dummyMethod = Scene.v().makeSootMethod(DUMMY_METHOD_NAME, parameterTypes, VoidType.v(), Modifier.PUBLIC);
		sc.addMethod(dummyMethod);

		JimpleBody body = Jimple.v().newBody(dummyMethod);
		Local thisLocal = Jimple.v().newLocal("this", sc.getType());
		body.getLocals().add(thisLocal);
		// The this identity statement goes first, followed by one parameter identity statement per
		// index; the calls are added only after these.
		body.getUnits().add(Jimple.v().newIdentityStmt(thisLocal, Jimple.v().newThisRef(sc.getType())));
		List<Value> parameters = new ArrayList<Value>();
		for (int i = 0; i < parameterTypes.size(); i++) {
			Local parameter = Jimple.v().newLocal("parameter" + i, parameterTypes.get(i));
			body.getLocals().add(parameter);
			body.getUnits().add(Jimple.v().newIdentityStmt(parameter, Jimple.v().newParameterRef(parameterTypes.get(i), i)));
			parameters.add(parameter);
		}
		int argIndex = 0;
		for (SootMethod callback : callbacks) {
			// With onCreate(Bundle) then onStart(), onCreate gets the slice [0,1) and argIndex
			// becomes 1. onStart then gets the empty slice [1,1).
			List<Value> args = parameters.subList(argIndex, argIndex + callback.getParameterCount());
			argIndex += callback.getParameterCount();
			body.getUnits().add(Jimple.v().newInvokeStmt(Jimple.v().newVirtualInvokeExpr(thisLocal, callback.makeRef(), args)));
		}
		body.getUnits().add(Jimple.v().newReturnVoidStmt());
		dummyMethod.setActiveBody(body);
		return dummyMethod;
	}
}
