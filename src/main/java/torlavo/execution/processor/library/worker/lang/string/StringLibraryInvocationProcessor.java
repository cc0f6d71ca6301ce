/*
 * Models java.lang.String calls by running the real String methods through reflection when the
 * values are concrete. The hooks it supplies to the base worker resolve methods on String.class
 * and take the receiver as the Java string held by a BasicStringConstant. Constructor calls build
 * a real String only when every argument is constant, and then bind it to the receiver local.
 */
package torlavo.execution.processor.library.worker.lang.string;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.string.BasicStringConstant;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.execution.processor.library.worker.AbstractBasicLibraryInvocationWorkerProcessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import soot.Local;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.StringConstant;

public class StringLibraryInvocationProcessor extends AbstractBasicLibraryInvocationWorkerProcessor {

	private static StringLibraryInvocationProcessor processor;

	private StringLibraryInvocationProcessor() {
	}

	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static StringLibraryInvocationProcessor v() {
		if (processor == null) {
			processor = new StringLibraryInvocationProcessor();
		}
		return processor;
	}

	@Override
	protected Method getReflectionMethod(String methodName, Class<?>[] paramClassArray)
			throws NoSuchMethodException, SecurityException, ClassNotFoundException {
		// getMethod finds public methods only, inherited ones included, and throws
		// NoSuchMethodException when none matches.
		return String.class.getMethod(methodName, paramClassArray);
	}

	@Override
	protected Object getBaseValue(ContextMessage context, InstanceInvokeExpr libraryInvokeExpr) {
		IBasicValue stringValue = context.getLocalToObject().get(libraryInvokeExpr.getBase());
		// A symbolic or untracked receiver gives null, meaning there is no concrete string to call
		// on.
		return stringValue instanceof BasicStringConstant ? ((BasicStringConstant) stringValue).getConstantValue()
				: null;
	}

	@Override
	protected final void processInitMethod(ContextMessage context, InstanceInvokeExpr libraryInvokeExpr,
			GlobalMessage globalMessage) throws ClassNotFoundException, InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException,
			ReflectionInvalidArgumentException {
		Object[] argValueArray = new Object[libraryInvokeExpr.getArgCount()];
		// isArgAllConstant fills argValueArray with the concrete argument values it resolves.
		boolean isArgAllConstant = isArgAllConstant(libraryInvokeExpr.getMethod(), libraryInvokeExpr.getArgs(),
				argValueArray, context, globalMessage);
		if (isArgAllConstant) {
			Class[] classArgArray = new Class[libraryInvokeExpr.getArgCount()];
			// Maps the Soot parameter types to Java classes so that the exact String constructor
			// can be looked up.
			generateParamClassArray(classArgArray, libraryInvokeExpr.getMethod().getParameterTypes());
			String strValue = String.class.getConstructor(classArgArray).newInstance(argValueArray);
			// Rebinds the receiver local to the constructed constant; when any argument is
			// non-constant, no binding is made.
			context.getLocalToObject().put((Local) libraryInvokeExpr.getBase(),
					new BasicStringConstant(StringConstant.v(strValue)));
		}
	}
}
