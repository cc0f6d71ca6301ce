/*
 * Evaluates a read of an array element. It resolves the base local to its array heap object,
 * builds an array reference for the index through ArrayUtil, and asks that reference for the
 * element value at this statement.
 */
package torlavo.execution.processor.rightop.ref;

import torlavo.entity.BasicArrayRef;
import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.array.AbstractArrayHeapObject;
import torlavo.exception.analysis.TorlavoArrayIndexOutOfBoundException;
import torlavo.exception.analysis.TorlavoNullPointerException;
import torlavo.exception.entity.SymbolicValueProcessException;
import torlavo.execution.processor.rightop.IRightOpProcessor;
import torlavo.util.ArrayUtil;

import soot.Value;
import soot.jimple.ArrayRef;
import soot.jimple.AssignStmt;

public class ArrayRefRightProcessor implements IRightOpProcessor {
	
	private static ArrayRefRightProcessor processor;

	private ArrayRefRightProcessor() {

	}

	public static ArrayRefRightProcessor v() {
		if (processor == null) {
			processor = new ArrayRefRightProcessor();
		}
		return processor;
	}
	
	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException, TorlavoNullPointerException, TorlavoArrayIndexOutOfBoundException{
		Value index = ((ArrayRef) rightOp).getIndex();
		IBasicValue arrayObject = context.getLocalToObject().get(((ArrayRef) rightOp).getBase());
		// A null base throws before any index handling, which matches the JVM's order of checks.
		if (arrayObject instanceof BasicNullConstant) {
			throw new TorlavoNullPointerException(((ArrayRef) rightOp).getBase());
		}
		// The index may be a constant or a local, so createArrayRef gets the context and the whole
		// expression to resolve it.
		BasicArrayRef arrayRef = ArrayUtil.createArrayRef(context, (AbstractArrayHeapObject) arrayObject, index, rightOp);
		// The reference produces the element value itself, given the statement and both contexts.
		return arrayRef.getValue(stmt, context, globalMessage);
	}
}
