/*
 * Singleton for <= conditions, created on the first call to v(). isConditionSatisfied hands both
 * operands to the base class's numeric path. The concrete comparison uses Soot's lessThanOrEqual,
 * which yields an int constant, 1 or 0.
 */
package torlavo.execution.processor.condition.numeric;

import torlavo.entity.ContextMessage;
import torlavo.execution.processor.condition.AbstractConditionProcessor;

import soot.Value;
import soot.jimple.NumericConstant;

public class LeExprConditionProcessor extends AbstractConditionProcessor
{
	private static LeExprConditionProcessor processor;
	
	private LeExprConditionProcessor()
	{
	}
	
	public static LeExprConditionProcessor v()
	{
		if(processor==null)
		{
			processor=new LeExprConditionProcessor();
		}
		
		return processor;
	}
	
	@Override
	public NumericConstant getNumericConditionResult(NumericConstant left, NumericConstant right)
	{
		// Example: 5 <= 5 gives IntConstant 1, and 6 <= 5 gives IntConstant 0.
		return left.lessThanOrEqual(right);
	}

	@Override
	public ConditionValue isConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context)
	{
		return isNumericConditionSatisfied(leftOp, rightOp, context);
	}
}
