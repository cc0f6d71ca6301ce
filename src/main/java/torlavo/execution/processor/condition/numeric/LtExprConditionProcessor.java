/*
 * Singleton for < conditions, created on the first call to v(). isConditionSatisfied hands both
 * operands to the base class's numeric path. The concrete comparison uses Soot's lessThan, which
 * yields an int constant, 1 or 0.
 */
package torlavo.execution.processor.condition.numeric;

import torlavo.entity.ContextMessage;
import torlavo.execution.processor.condition.AbstractConditionProcessor;

import soot.Value;
import soot.jimple.NumericConstant;

public class LtExprConditionProcessor extends AbstractConditionProcessor
{
	private static LtExprConditionProcessor processor;
	
	private LtExprConditionProcessor()
	{
	}
	
	public static LtExprConditionProcessor v()
	{
		if(processor==null)
		{
			processor=new LtExprConditionProcessor();
		}
		
		return processor;
	}
	
	@Override
	public NumericConstant getNumericConditionResult(NumericConstant left, NumericConstant right)
	{
		// Example: 4 < 5 gives IntConstant 1, and 5 < 5 gives IntConstant 0.
		return left.lessThan(right);
	}

	@Override
	public ConditionValue isConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context)
	{
		return isNumericConditionSatisfied(leftOp, rightOp, context);
	}
}
