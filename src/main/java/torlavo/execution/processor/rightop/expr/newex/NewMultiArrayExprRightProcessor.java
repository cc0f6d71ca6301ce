/*
 * Turns a multi-dimensional new-array expression into an array heap object for the executor. Each
 * dimension size becomes a numeric value: a constant is wrapped directly, and a local is looked up
 * in the context's local-to-object map. The sizes keep the expression's order. One shared instance
 * is handed out by v().
 */
package torlavo.execution.processor.rightop.expr.newex;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.array.NewArrayHeapObject;
import torlavo.entity.value.numeric.AbstractNumericValue;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import java.util.ArrayList;
import java.util.List;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.NewMultiArrayExpr;
import soot.jimple.NumericConstant;

public class NewMultiArrayExprRightProcessor implements IRightOpProcessor {

	private static NewMultiArrayExprRightProcessor processor;

	private NewMultiArrayExprRightProcessor() {

	}

	/**
	 * Lazily creates the shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static NewMultiArrayExprRightProcessor v() {
		if (processor == null) {
			processor = new NewMultiArrayExprRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		final NewMultiArrayExpr newMultiArrayExpr = (NewMultiArrayExpr) rightOp;
		final List<AbstractNumericValue> lengthList = new ArrayList<AbstractNumericValue>();
		// For new int[2][n], lengthList holds the constant 2, then the value currently bound to n.
		for (Value size : newMultiArrayExpr.getSizes()) {
			if (size instanceof NumericConstant) {
				lengthList.add(new BasicNumericConstant((NumericConstant) size));
			} else {
				// A non-constant size is the local's current value, and the cast requires that
				// value to be numeric.
				lengthList.add((AbstractNumericValue) context.getLocalToObject().get(size));
			}
		}
		return new NewArrayHeapObject(stmt, lengthList, newMultiArrayExpr.getBaseType());
	}
}
