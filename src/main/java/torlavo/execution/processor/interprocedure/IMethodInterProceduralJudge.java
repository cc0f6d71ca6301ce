package torlavo.execution.processor.interprocedure;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;

import soot.jimple.InvokeExpr;

/**
 * 方法需不需要inter和需不需要执行这个方法的方法研究
 *
 */
public interface IMethodInterProceduralJudge {

	/**
	 * 判断是否需要inter到下级方法
	 * 
	 * @param ie             InvokeExpr
	 * @param context        当前context
	 * @param globalMessage
	 * @return 是否需要inter
	 */
	public boolean isNeedInterProceduralAnalysis(InvokeExpr ie, ContextMessage context, GlobalMessage globalMessage);
	
}
