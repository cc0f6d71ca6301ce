/*
 * Fallback condition processor that never decides a condition: it returns UNKNOWN for every
 * expression and context. The singleton is created on the first call to v().
 */
package torlavo.execution.processor.condition;

import torlavo.entity.ContextMessage;

import soot.jimple.ConditionExpr;

public class DefaultConditionProcessor implements IConditionProcessor
{
	private static DefaultConditionProcessor processor;
	
	private DefaultConditionProcessor()
	{
	}
	
	public static DefaultConditionProcessor v()
	{
		if(processor==null)
		{
			processor=new DefaultConditionProcessor();
		}
		
		return processor;
	}

	@Override
	public ConditionValue isConditionSatisfied(ConditionExpr conditionExpr, ContextMessage context)
	{
		return ConditionValue.UNKNOWN;
	}
}
