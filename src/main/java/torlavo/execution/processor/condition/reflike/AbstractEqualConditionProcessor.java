/*
 * Evaluates equality-style branch conditions over primitive and reference operands. Primitive
 * comparisons go to the inherited numeric path, while reference comparisons are settled by null
 * literals, string literals and heap values tracked in the context's local lookup. Each definite
 * equal-or-different outcome passes through getRefLikeConditionResult, so the subclass maps it to
 * its own answer. Most UNKNOWN results skip that hook and are returned directly.
 */
package torlavo.execution.processor.condition.reflike;

import torlavo.entity.ContextMessage;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.ILibraryObject;
import torlavo.entity.value.heap.array.LibraryArrayHeapObject;
import torlavo.entity.value.heap.ref.EntryRefHeapObject;
import torlavo.entity.value.heap.ref.LibraryRefHeapObject;
import torlavo.entity.value.string.BasicStringConstant;
import torlavo.execution.processor.condition.AbstractConditionProcessor;
import torlavo.execution.processor.condition.IConditionProcessor;
import torlavo.execution.processor.condition.IRefLikeConditionProcessor;

import soot.PrimType;
import soot.RefLikeType;
import soot.Value;
import soot.jimple.NullConstant;
import soot.jimple.NumericConstant;
import soot.jimple.StringConstant;

public abstract class AbstractEqualConditionProcessor extends AbstractConditionProcessor implements IRefLikeConditionProcessor
{
	/* Interface of IRefLikeConditionProcessor */
	public abstract ConditionValue getRefLikeConditionResult(ConditionValue condition);
	
	/* Interface of INumericConditionProcessor */
	public abstract NumericConstant getNumericConditionResult(NumericConstant left, NumericConstant right);

	@Override
	public ConditionValue isConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context)
	{
		// A primitive type on either side wins, so a mixed pair is treated as numeric; operands of
		// neither kind give UNKNOWN.
		if(leftOp.getType() instanceof PrimType || rightOp.getType() instanceof PrimType)
		{
			return isNumericConditionSatisfied(leftOp,rightOp,context);
		}
		else if(leftOp.getType() instanceof RefLikeType || rightOp.getType() instanceof RefLikeType)
		{
			return isRefLikeConditionSatisfied(leftOp,rightOp,context);
		}
		
		return ConditionValue.UNKNOWN;
	}
	
	protected ConditionValue isRefLikeConditionSatisfied(Value leftOp, Value rightOp, ContextMessage context)
	{
		// The order of checks is null literals, then string literals, then tracked heap values, so
		// a null literal against a string literal ends in nullConstantJudge as FALSE.
		if(leftOp instanceof NullConstant && rightOp instanceof NullConstant)
		{
			return getRefLikeConditionResult(ConditionValue.TRUE);
		}
		else if(leftOp instanceof NullConstant)
		{
			return nullConstantJudge(rightOp,context);
		}
		else if(rightOp instanceof NullConstant)
		{
			return nullConstantJudge(leftOp,context);
		}
		else if(leftOp instanceof StringConstant && rightOp instanceof StringConstant)
		{
			if(leftOp.equals(rightOp))
			{
				return getRefLikeConditionResult(ConditionValue.TRUE);
			}
			else
			{
				return getRefLikeConditionResult(ConditionValue.FALSE);
			}
		}
		else if(leftOp instanceof StringConstant)
		{
			return stringConstantJudge(rightOp,(StringConstant) leftOp,context);
		}
		else if(rightOp instanceof StringConstant)
		{
			return stringConstantJudge(leftOp,(StringConstant) rightOp,context);
		}
		else
		{
			return heapObjectJudge(leftOp,rightOp,context);
		}
	}

	private ConditionValue heapObjectJudge(Value leftOp, Value rightOp, ContextMessage context)
	{
		// A tracked BasicNullConstant on either side is handled the same way a null literal is.
		IBasicValue leftValue=context.getLocalToObject().get(leftOp);
		IBasicValue rightValue=context.getLocalToObject().get(rightOp);
		
		if(leftValue instanceof BasicNullConstant && rightValue instanceof BasicNullConstant)
		{
			return getRefLikeConditionResult(ConditionValue.TRUE);
		}
		else if(leftValue instanceof BasicNullConstant)
		{
			return nullHeapObjectJudge(rightValue,context);
		}
		else if(rightValue instanceof BasicNullConstant)
		{
			return nullHeapObjectJudge(leftValue,context);
		}
		else
		{
			return notNullHeapObjectJudge(leftValue,rightValue);
		}
	}

	private ConditionValue stringConstantJudge(Value operand, StringConstant constant, ContextMessage context)
	{
		IBasicValue operandValue=context.getLocalToObject().get(operand);
		
		if(operandValue instanceof BasicStringConstant)
		{
			// Example: local s tracked as a BasicStringConstant holding "a" and compared with the
			// literal "a" sends TRUE to the hook; against "b" it sends FALSE.
			if(((BasicStringConstant) operandValue).getConstantObject().equals(constant))
			{
				return getRefLikeConditionResult(ConditionValue.TRUE);
			}
			else
			{
				return getRefLikeConditionResult(ConditionValue.FALSE);
			}
		}
		else if(operandValue instanceof EntryRefHeapObject)
		{
			// An EntryRefHeapObject is treated as never equal to a string literal.
			return getRefLikeConditionResult(ConditionValue.FALSE);
		}
		else
		{
			return ConditionValue.UNKNOWN;
		}
	}

	private ConditionValue notNullHeapObjectJudge(IBasicValue leftValue, IBasicValue rightValue)
	{
		// Two equal library objects give TRUE, but unequal ones are not taken as proof of
		// difference, so UNKNOWN goes through the hook, which must therefore accept UNKNOWN.
		if(leftValue instanceof ILibraryObject && rightValue instanceof ILibraryObject)
		{
			if(leftValue.equals(rightValue))
			{
				return getRefLikeConditionResult(ConditionValue.TRUE);
			}
			else
			{
				return getRefLikeConditionResult(ConditionValue.UNKNOWN);
			}
		}
		else if(leftValue.equals(rightValue))
		{
			return getRefLikeConditionResult(ConditionValue.TRUE);
		}

		return getRefLikeConditionResult(ConditionValue.FALSE);
	}

	private ConditionValue nullHeapObjectJudge(IBasicValue abstractValue, ContextMessage context)
	{
		// Library objects may or may not be null, so UNKNOWN bypasses the hook; any other value,
		// including a failed lookup, counts as non-null.
		if(abstractValue instanceof LibraryRefHeapObject || abstractValue instanceof LibraryArrayHeapObject)
		{
			return ConditionValue.UNKNOWN;
		}
		else
		{
			return getRefLikeConditionResult(ConditionValue.FALSE);
		}
	}

	private ConditionValue nullConstantJudge(Value operand, ContextMessage context)
	{
		// A string literal is never null, so null compared with it is always unequal.
		if(operand instanceof StringConstant)
		{
			return getRefLikeConditionResult(ConditionValue.FALSE);
		}

		IBasicValue abstractValue=context.getLocalToObject().get(operand);
		
		if(abstractValue instanceof BasicNullConstant)
		{
			return getRefLikeConditionResult(ConditionValue.TRUE);
		}
		else if(abstractValue instanceof LibraryRefHeapObject || abstractValue instanceof LibraryArrayHeapObject)
		{
			return ConditionValue.UNKNOWN;
		}
		else
		{
			return getRefLikeConditionResult(ConditionValue.FALSE);
		}
	}
}
