/*
 * Computes the value that a Jimple cast expression assigns, reading the operand's current value
 * from the context's local-to-object map. Primitive casts either fold a constant or wrap the
 * operand in a symbolic cast node. Reference casts check the type of a value that is a
 * NewRefHeapObject and otherwise pass the value through unchanged.
 */
package torlavo.execution.processor.rightop.expr.op;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.ref.NewRefHeapObject;
import torlavo.entity.value.numeric.AbstractNumericValue;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.entity.value.numeric.expr.BasicCastNumericExpr;
import torlavo.exception.analysis.TorlavoClassCastException;
import torlavo.execution.processor.rightop.IRightOpProcessor;
import torlavo.util.NumericProcess;

import soot.PrimType;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.CastExpr;

/**
 * This processor is designed for processing cast expression
 *
 */
public class CastExprRightProcessor implements IRightOpProcessor {

	private static CastExprRightProcessor processor;

	private CastExprRightProcessor() {

	}

	public static CastExprRightProcessor v() {
		if (processor == null) {
			processor = new CastExprRightProcessor();
		}
		return processor;
	}
	
	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) throws TorlavoClassCastException{
		CastExpr castExpr = (CastExpr) rightOp;
		IBasicValue heapValue = context.getLocalToObject().get(castExpr.getOp());
		// Soot reports the cast target as the expression's type, so this branch covers casts to
		// primitive types.
		if (rightOp.getType() instanceof PrimType) {
			if (heapValue instanceof BasicNumericConstant) {
				// Constant operand: NumericProcess computes the converted constant at once from
				// the target type and the number.
				return NumericProcess.calculateCastExpr(castExpr.getCastType(), ((BasicNumericConstant) heapValue).getNumericValue());
			}
			// Non-constant operand: it must be a numeric value for this cast, and the result stays
			// symbolic.
			return new BasicCastNumericExpr(castExpr.getCastType(), (AbstractNumericValue) heapValue);
		} else {
			// Only NewRefHeapObject values have their type checked; any other value is returned as
			// is.
			if (heapValue instanceof NewRefHeapObject) {
				if (!TorlavoClassCastException.isValidClassCast(((NewRefHeapObject) heapValue).getType(), castExpr.getCastType())) {
					throw new TorlavoClassCastException(((NewRefHeapObject) heapValue).getType() + " cannot be cast to "
							+ castExpr.getCastType());
				}
			} 
			// A reference cast does not change the object, so the same value is returned.
			return heapValue;
		}
	}
}
