/*
 * Evaluates a Jimple lengthof expression. It looks up the array local's value in the context and
 * returns the length stored on the array heap object, throwing the analysis's own null-pointer
 * exception when the local holds the null constant.
 */
package torlavo.execution.processor.rightop.expr.op;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.array.AbstractArrayHeapObject;
import torlavo.exception.analysis.TorlavoNullPointerException;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.LengthExpr;

/**
 * This processor is designed for processing lengthof expression
 *
 */
public class LengthExprRightProcessor implements IRightOpProcessor {
	
	private static LengthExprRightProcessor processor;
	
	private LengthExprRightProcessor() {

	}

	public static LengthExprRightProcessor v() {
		if (processor == null) {
			processor = new LengthExprRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) throws TorlavoNullPointerException {
		IBasicValue arrayObject = context.getLocalToObject().get(((LengthExpr) rightOp).getOp());
		// As in the JVM, reading the length of null throws, and the exception carries the operand
		// that was null.
		if (arrayObject instanceof BasicNullConstant) {
			throw new TorlavoNullPointerException(((LengthExpr) rightOp).getOp());
		}
		// Any other value is cast to an array heap object without a check.
		return ((AbstractArrayHeapObject) arrayObject).getLength();
	}
}
