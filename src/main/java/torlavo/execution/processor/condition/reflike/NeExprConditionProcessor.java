/*
 * Evaluates != conditions for the equality processor family, comparing numeric operands through
 * Soot's constant arithmetic and inverting a reference-like verdict.
 */
package torlavo.execution.processor.condition.reflike;

import torlavo.execution.processor.condition.IConditionProcessor;

import soot.jimple.NumericConstant;

public class NeExprConditionProcessor extends AbstractEqualConditionProcessor
{
	private static NeExprConditionProcessor processor;
	
	private NeExprConditionProcessor()
	{
	}
	
	/**
	 * Created on the first call and reused by every later call.
	 */
	public static NeExprConditionProcessor v()
	{
		if(processor==null)
		{
			processor=new NeExprConditionProcessor();
		}
		
		return processor;
	}
	
	@Override
	public NumericConstant getNumericConditionResult(NumericConstant left, NumericConstant right)
	{
		return left.notEqual(right);
	}

	@Override
	public ConditionValue getRefLikeConditionResult(ConditionValue condition)
	{
		// Swaps TRUE and FALSE, so TRUE becomes FALSE, while UNKNOWN or any other value, including
		// null, yields UNKNOWN.
		if(condition==ConditionValue.FALSE)
		{
			return ConditionValue.TRUE;
		}
		else if(condition==ConditionValue.TRUE)
		{
			return ConditionValue.FALSE;
		}
		else
		{
			return ConditionValue.UNKNOWN;
		}
	}
}
