/*
 * Builds the symbolic value for an assignment whose right side creates a new array. The processor
 * returned by SymbolicConfiguration gets the first chance to supply a heap object. Only when it
 * returns null is a NewArrayHeapObject built here, from the statement and a one-entry length list
 * taken from the size operand.
 */
package torlavo.execution.processor.rightop.expr.newex;

import torlavo.config.SymbolicConfiguration;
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
import soot.jimple.ArithmeticConstant;
import soot.jimple.AssignStmt;
import soot.jimple.NewArrayExpr;
import soot.jimple.NumericConstant;

public class NewArrayExprRightProcessor implements IRightOpProcessor {

	private static NewArrayExprRightProcessor processor;
	
	private NewArrayExprRightProcessor() {
		
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static NewArrayExprRightProcessor v() {
		if (processor == null) {
			processor = new NewArrayExprRightProcessor();
		}
		return processor;
	}
	
	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, final ContextMessage context, final GlobalMessage globalMessage) {
		// A non-null result from the configured processor takes precedence and skips the default
		// construction below.
		final IBasicValue arrayObject = SymbolicConfiguration.getNewArrayExprProcessor().getNewArrayHeapObject(stmt, (NewArrayExpr)rightOp, context, globalMessage);
		if (arrayObject != null) {
			return arrayObject;
		}
		   
		final Value size = ((NewArrayExpr)stmt.getRightOp()).getSize();
		final List<AbstractNumericValue> lengthList = new ArrayList<AbstractNumericValue>();

		// A constant size is wrapped directly, while any other size operand is looked up in the
		// context's local map and cast, so that local must already hold a numeric value.
		if (size instanceof ArithmeticConstant) {
			lengthList.add(new BasicNumericConstant((NumericConstant)size));
		} else {
			lengthList.add((AbstractNumericValue)context.getLocalToObject().get(size));//VarLength or BasicNumericConstant
		}
		
		// The length list always has exactly one entry here.
		return new NewArrayHeapObject(stmt, lengthList);
	}

}
