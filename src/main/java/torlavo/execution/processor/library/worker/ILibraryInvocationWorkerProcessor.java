/*
 * Declares the contract for workers that model calls into library classes while Jimple code is
 * analysed, with one side-effect method and one result method for each of instance and static
 * invocations. The process methods receive only the call expression and the two message objects.
 * The return-value methods also receive the AssignStmt that stores the call's result. Callers
 * obtain a worker for a declaring class from LibraryProcessorFactory.
 */
package torlavo.execution.processor.library.worker;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.exception.analysis.TorlavoArrayIndexOutOfBoundException;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.exception.entity.SymbolicValueProcessException;

import java.lang.reflect.InvocationTargetException;

import soot.jimple.AssignStmt;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.StaticInvokeExpr;

public interface ILibraryInvocationWorkerProcessor {

	/**
	 * Applies the call's effect on the base object's modelled state; the boolean reports whether
	 * the worker handled the call, and the map worker returns false for a base or method name it
	 * does not recognise.
	 */
	public boolean processInstanceInvocation(InstanceInvokeExpr libraryInvokeExpr,
			ContextMessage contextMessage, GlobalMessage globalMessage) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			NoSuchMethodException, SecurityException, ReflectionInvalidArgumentException, TorlavoArrayIndexOutOfBoundException, SymbolicValueProcessException, CloneNotSupportedException;

	/**
	 * Computes the value the assignment receives from the instance call; the map worker returns
	 * null when it does not model the call.
	 */
	public IBasicValue getInstanceInvocationReturnValue(AssignStmt stmt,
			InstanceInvokeExpr libraryInvokeExpr,
			ContextMessage contextMessage, GlobalMessage globalMessage) throws NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			ClassNotFoundException, SymbolicValueProcessException, CloneNotSupportedException, ReflectionInvalidArgumentException, TorlavoArrayIndexOutOfBoundException;

	/**
	 * Static counterpart of processInstanceInvocation, with no base object to look up.
	 */
	public boolean processStaticInvocation(StaticInvokeExpr libraryInvokeExpr,
			ContextMessage contextMessage, GlobalMessage globalMessage) throws ReflectionInvalidArgumentException,
			SymbolicValueProcessException;

	public IBasicValue getStaticInvocationReturnValue(AssignStmt stmt,
			StaticInvokeExpr libraryInvokeExpr,
			ContextMessage contextMessage, GlobalMessage globalMessage) throws NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			ClassNotFoundException, ReflectionInvalidArgumentException, SymbolicValueProcessException;

}
