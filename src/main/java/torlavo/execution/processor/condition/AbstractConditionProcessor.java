/*
 * Decides a branch condition as TRUE, FALSE or UNKNOWN for numeric operands, taking the two
 * operands from a ConditionExpr and resolving locals through the context's local-to-value lookup.
 * Subclasses supply getNumericConditionResult, which compares two numeric constants and must
 * return an IntConstant whose value 1 means the condition holds. A local without a tracked
 * BasicNumericConstant makes the result UNKNOWN.
 */
package torlavo.execution.processor.condition;

import torlavo.entity.ContextMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.Local;
import soot.Value;
import soot.jimple.ConditionExpr;
import soot.jimple.IntConstant;
import soot.jimple.NumericConstant;

public abstract class AbstractConditionProcessor implements IConditionProcessor, INumericConditionProcessor
{
	public abstract NumericConstant getNumericConditionResult(NumericConstant left, NumericConstant right);
	
	public abstract ConditionValue isConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context);
	
	/**
	 * Any value other than 1, including 0, maps to FALSE, so this never returns UNKNOWN.
	 */
	protected ConditionValue getConditionResult(IntConstant intContent)
	{
		if(intContent.value == 1)
		{
			return ConditionValue.TRUE;
		}
		
		return ConditionValue.FALSE;
	}
	
	@Override
	public ConditionValue isConditionSatisfied(ConditionExpr conditionExpr, ContextMessage context)
	{
		Value leftOp=conditionExpr.getOp1();
		Value rightOp=conditionExpr.getOp2();
		
		return isConditionSatisfied(leftOp,rightOp,context);
	}
	
	protected ConditionValue isNumericConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context)
	{
		if(leftOp instanceof NumericConstant && rightOp instanceof NumericConstant)
		{
			// Example: with constants 3 and 3, the subclass's result is cast to IntConstant, and a
			// value of 1 gives TRUE; a non-IntConstant result would throw ClassCastException.
			return getConditionResult((IntConstant) getNumericConditionResult((NumericConstant)leftOp,(NumericConstant)rightOp));
		}
		else if(leftOp instanceof Local && rightOp instanceof NumericConstant)
		{
			IBasicValue leftValue=context.getLocalToObject().get(leftOp);

			if(leftValue instanceof BasicNumericConstant)
			{
				return getConditionResult((IntConstant) getNumericConditionResult(((BasicNumericConstant)leftValue).getNumericValue(),(NumericConstant)rightOp));
			}
			else
			{
				return ConditionValue.UNKNOWN;
			}
		}
		else if(leftOp instanceof NumericConstant && rightOp instanceof Local)
		{
			IBasicValue rightValue=context.getLocalToObject().get(rightOp);
			
			if(rightValue instanceof BasicNumericConstant)
			{
				return getConditionResult((IntConstant) getNumericConditionResult((NumericConstant)leftOp,((BasicNumericConstant)rightValue).getNumericValue()));
			}
			else
			{
				return ConditionValue.UNKNOWN;
			}
		}
		else
		{
			// Reached for two locals and for any pairing not matched above, in which case a
			// non-local operand is also looked up as if it were a local.
			IBasicValue leftValue=context.getLocalToObject().get(leftOp);
			IBasicValue rightValue=context.getLocalToObject().get(rightOp);
			
			if(leftValue instanceof BasicNumericConstant && rightValue instanceof BasicNumericConstant)
			{
				return getConditionResult((IntConstant) getNumericConditionResult(((BasicNumericConstant)leftValue).getNumericValue(),((BasicNumericConstant)rightValue).getNumericValue()));
			}
			else
			{
				return ConditionValue.UNKNOWN;
			}
		}
	}
}
