package torlavo.execution.processor.condition;

import torlavo.execution.processor.condition.IConditionProcessor.ConditionValue;

public interface IRefLikeConditionProcessor
{
	/**
	 * @param condition whether the two operands are equal
	 * @return the value of the condition
	 */
	ConditionValue getRefLikeConditionResult(ConditionValue condition);
}
