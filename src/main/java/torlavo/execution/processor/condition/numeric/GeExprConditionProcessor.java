/*
 * Singleton for >= conditions, created on the first call to v(). isConditionSatisfied hands both
 * operands to the base class's numeric path. The concrete comparison uses Soot's
 * greaterThanOrEqual, which yields an int constant, 1 or 0.
 */
package torlavo.execution.processor.condition.numeric;

import torlavo.entity.ContextMessage;
import torlavo.execution.processor.condition.AbstractConditionProcessor;

import soot.Value;
import soot.jimple.NumericConstant;

public class GeExprConditionProcessor extends AbstractConditionProcessor
{
	private static GeExprConditionProcessor processor;
	
	private GeExprConditionProcessor()
	{
	}
	
	public static GeExprConditionProcessor v()
	{
		if(processor==null)
		{
			processor=new GeExprConditionProcessor();
		}
		
		return processor;
	}
	
	@Override
	public NumericConstant getNumericConditionResult(NumericConstant left, NumericConstant right)
	{
		// Example: 5 >= 5 gives IntConstant 1, and 3 >= 5 gives IntConstant 0.
		return left.greaterThanOrEqual(right);
	}

	@Override
	public ConditionValue isConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context)
	{
		return isNumericConditionSatisfied(leftOp, rightOp, context);
	}
}
