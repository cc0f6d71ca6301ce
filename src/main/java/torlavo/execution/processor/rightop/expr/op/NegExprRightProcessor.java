/*
 * Evaluates a Jimple numeric negation. Constants are folded at once, and a local's value is either
 * folded or wrapped in a symbolic negation node. Operands that are neither constants nor locals
 * yield null.
 */
package torlavo.execution.processor.rightop.expr.op;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.numeric.AbstractNumericValue;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.entity.value.numeric.expr.BasicNegExpr;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import soot.Local;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.NegExpr;
import soot.jimple.NumericConstant;

/**
 * This processor is designed for processing numeric negation expression
 *
 */
public class NegExprRightProcessor implements IRightOpProcessor {
	
	private static NegExprRightProcessor processor;

	private NegExprRightProcessor() {

	}

	public static NegExprRightProcessor v() {
		if (processor == null) {
			processor = new NegExprRightProcessor();
		}
		return processor; 
	}
	
	@Override 
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		Value operand = ((NegExpr) rightOp).getOp();
		if (operand instanceof NumericConstant) {
			// A literal operand is negated with Soot's constant arithmetic, so -(5) becomes the
			// constant -5 without consulting the context.
			return new BasicNumericConstant(((NumericConstant) operand).negate());
		} else if (operand instanceof Local) {
			IBasicValue value = context.getLocalToObject().get(operand);
			// This only runs when assertions are enabled, and the cast below relies on it.
			assert value instanceof AbstractNumericValue;
			// A local that already holds a constant is folded the same way as a literal.
			if (value instanceof BasicNumericConstant)
				return new BasicNumericConstant(((BasicNumericConstant) value).getNumericValue().negate());
			// Otherwise the negation stays symbolic over the operand's value.
			return new BasicNegExpr((AbstractNumericValue) value);
		}
		return null;
	}
}
