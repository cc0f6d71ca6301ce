/*
 * Contract for computing the analysis value of an assignment's right-hand operand, given the
 * surrounding statement, the local-variable context and the global message.
 */
package torlavo.execution.processor.rightop;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.exception.AbstractTorlavoException;
import torlavo.exception.analysis.TorlavoArrayIndexOutOfBoundException;
import torlavo.exception.analysis.TorlavoClassCastException;
import torlavo.exception.analysis.TorlavoNullPointerException;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.exception.entity.SymbolicValueProcessException;

import java.lang.reflect.InvocationTargetException;

import soot.Value;
import soot.jimple.AssignStmt;

public interface IRightOpProcessor {

	/**
	 * The broad throws clause lets implementations surface reflection failures and modelled
	 * runtime errors, such as null pointer, class cast and array index errors.
	 */
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context,
			GlobalMessage globalMessage)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ClassNotFoundException, ReflectionInvalidArgumentException,
			SymbolicValueProcessException, TorlavoClassCastException, CloneNotSupportedException,
			TorlavoNullPointerException, TorlavoArrayIndexOutOfBoundException, AbstractTorlavoException;
}
