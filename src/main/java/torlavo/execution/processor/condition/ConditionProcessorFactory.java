/*
 * Picks the processor that evaluates a Jimple comparison by testing the condition's runtime type
 * against six comparison expression kinds: equality, inequality and the four ordering tests.
 * Callers pass the ConditionExpr from a branch and receive an IConditionProcessor, and any other
 * ConditionExpr subtype goes to the default processor.
 */
package torlavo.execution.processor.condition;

import torlavo.execution.processor.condition.numeric.GeExprConditionProcessor;
import torlavo.execution.processor.condition.numeric.GtExprConditionProcessor;
import torlavo.execution.processor.condition.numeric.LeExprConditionProcessor;
import torlavo.execution.processor.condition.numeric.LtExprConditionProcessor;
import torlavo.execution.processor.condition.reflike.EqExprConditionProcessor;
import torlavo.execution.processor.condition.reflike.NeExprConditionProcessor;

import soot.jimple.ConditionExpr;
import soot.jimple.EqExpr;
import soot.jimple.GeExpr;
import soot.jimple.GtExpr;
import soot.jimple.LeExpr;
import soot.jimple.LtExpr;
import soot.jimple.NeExpr;

public class ConditionProcessorFactory
{
	public static IConditionProcessor getConditionProcessor(ConditionExpr condition)
	{
		// A null condition fails every instanceof test, so it also reaches the default processor
		// below.
		if(condition instanceof EqExpr)
		{
			return EqExprConditionProcessor.v();
		}
		else if(condition instanceof NeExpr)
		{
			return NeExprConditionProcessor.v();
		}
		else if(condition instanceof GeExpr)
		{
			return GeExprConditionProcessor.v();
		}
		else if(condition instanceof GtExpr)
		{
			return GtExprConditionProcessor.v();
		}
		else if(condition instanceof LeExpr)
		{
			return LeExprConditionProcessor.v();
		}
		else if(condition instanceof LtExpr)
		{
			return LtExprConditionProcessor.v();
		}
		
		return DefaultConditionProcessor.v();
	}
}
