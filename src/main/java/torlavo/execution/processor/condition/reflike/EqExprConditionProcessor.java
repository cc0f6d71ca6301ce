/*
 * Singleton for == conditions. Numeric operands go through Soot's equalEqual, which gives 1 when
 * the operands are equal and 0 otherwise. For reference-like operands the equality verdict passed
 * in is already the answer.
 */
package torlavo.execution.processor.condition.reflike;

import soot.jimple.NumericConstant;

public class EqExprConditionProcessor extends AbstractEqualConditionProcessor
{
	private static EqExprConditionProcessor processor;
	
	private EqExprConditionProcessor()
	{
	}
	
	public static EqExprConditionProcessor v()
	{
		if(processor==null)
		{
			processor=new EqExprConditionProcessor();
		}
		
		return processor;
	}
	
	@Override
	public NumericConstant getNumericConditionResult(NumericConstant left, NumericConstant right)
	{
		return left.equalEqual(right);
	}

	@Override
	public ConditionValue getRefLikeConditionResult(ConditionValue condition)
	{
		// Returned unchanged, including UNKNOWN, because == holds exactly when the operands are
		// equal.
		return condition;
	}
}
