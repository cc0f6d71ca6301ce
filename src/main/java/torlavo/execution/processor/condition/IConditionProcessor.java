/*
 * Evaluates a Soot condition in a context to three values: TRUE, FALSE, or UNKNOWN when it cannot
 * be decided.
 */
package torlavo.execution.processor.condition;

import torlavo.entity.ContextMessage;

import soot.jimple.ConditionExpr;

public interface IConditionProcessor
{
	enum ConditionValue
	{
		TRUE, FALSE, UNKNOWN
	}

	ConditionValue isConditionSatisfied(ConditionExpr conditionExpr, ContextMessage context);
}
