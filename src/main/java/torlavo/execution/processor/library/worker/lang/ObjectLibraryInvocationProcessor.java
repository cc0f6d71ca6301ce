/*
 * Models calls on java.lang.Object methods during library-invocation processing. For an assignment
 * whose right side is an instance call, only clone yields a value: the receiver local is looked up
 * in the context's local-to-object map and the mapped abstract value is cloned. hashCode, equals
 * and every other name return null. Static calls and calls outside an assignment produce nothing:
 * the static getter returns null and both process methods return false. One shared instance is
 * reached through v().
 */
package torlavo.execution.processor.library.worker.lang;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.exception.entity.SymbolicValueProcessException;
import torlavo.execution.processor.library.worker.ILibraryInvocationWorkerProcessor;

import java.lang.reflect.InvocationTargetException;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.StaticInvokeExpr;

public class ObjectLibraryInvocationProcessor implements ILibraryInvocationWorkerProcessor {
	/**
	 * Shared instance, created by v() on its first request and returned unchanged after that.
	 */
	private static ObjectLibraryInvocationProcessor processor = null;
	
	/**
	 * Private, so instances come only from v().
	 */
	private ObjectLibraryInvocationProcessor() {
	}
	
	/**
	 * The null check creates the instance once; every later call returns that same object.
	 */
	public static ObjectLibraryInvocationProcessor v() {
		if ( processor == null )
			processor = new ObjectLibraryInvocationProcessor();
		
		return processor;
	}
	
	@Override
	public IBasicValue getInstanceInvocationReturnValue(AssignStmt stmt, InstanceInvokeExpr libraryInvokeExpr,
			ContextMessage context, GlobalMessage globalMessage) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException, SymbolicValueProcessException, CloneNotSupportedException {
		// Dispatch uses the simple method name only, so every overload of clone, hashCode or
		// equals takes the same branch whatever its parameters.
		String methodName = libraryInvokeExpr.getMethod().getName();
		
		if ( methodName.equals("clone") )
			return cloneObject(libraryInvokeExpr.getBase(), context, globalMessage);
		else if ( methodName.equals("hashCode") )
			return null;
		else if ( methodName.equals("equals") )
			return null;
		else
			return null;
	}
	
	/**
	 * Clone obj
	 * @param (Value) theObject: obj; (ContextMessage) context: cur context; (GlobalMessage) globalMessage
	 * @return (IBasicValue) cloned obj
	 * @exception (CloneNotSupportedException) clone may not be supported
	 */
	private IBasicValue cloneObject(Value theObject, ContextMessage context, GlobalMessage globalMessage) throws CloneNotSupportedException {
		// The invocation's base local is the map key; the mapped value must be an AbstractValue or
		// the cast throws ClassCastException, and the clone must in turn implement IBasicValue.
		AbstractValue theValue = (AbstractValue) context.getLocalToObject().get(theObject);
		return (IBasicValue) theValue.clone();
	}

	@Override
	public IBasicValue getStaticInvocationReturnValue(AssignStmt stmt, StaticInvokeExpr libraryInvokeExpr,
			ContextMessage context, GlobalMessage globalMessage) throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException, ReflectionInvalidArgumentException, SymbolicValueProcessException {
		return null;
	}

	@Override
	public boolean processInstanceInvocation(InstanceInvokeExpr libraryInvokeExpr, ContextMessage context,
			GlobalMessage globalMessage) throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		return false;
	}

	@Override
	public boolean processStaticInvocation(StaticInvokeExpr libraryInvokeExpr, ContextMessage context,
			GlobalMessage globalMessage) throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
		return false;
	}
	
}
