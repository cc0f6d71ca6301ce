/*
 * Singleton for > conditions, created on the first call to v(). isConditionSatisfied hands both
 * operands to the base class's numeric path. The concrete comparison uses Soot's greaterThan,
 * which yields an int constant, 1 or 0.
 */
package torlavo.execution.processor.condition.numeric;

import torlavo.entity.ContextMessage;
import torlavo.execution.processor.condition.AbstractConditionProcessor;

import soot.Value;
import soot.jimple.NumericConstant;

public class GtExprConditionProcessor extends AbstractConditionProcessor
{
	private static GtExprConditionProcessor processor;
	
	private GtExprConditionProcessor()
	{
	}
	
	public static GtExprConditionProcessor v()
	{
		if(processor==null)
		{
			processor=new GtExprConditionProcessor();
		}
		
		return processor;
	}
	
	@Override
	public NumericConstant getNumericConditionResult(NumericConstant left, NumericConstant right)
	{
		// Example: 6 > 5 gives IntConstant 1, and 5 > 5 gives IntConstant 0.
		return left.greaterThan(right);
	}

	@Override
	public ConditionValue isConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context)
	{
		return isNumericConditionSatisfied(leftOp, rightOp, context);
	}
}
