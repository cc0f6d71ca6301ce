/*
 * Produces the symbolic heap value for an assignment whose right side is a new-object expression.
 * The processor from SymbolicConfiguration is tried first, and DefaultNewExprProcessor supplies
 * the object only when that processor returns null.
 */
package torlavo.execution.processor.rightop.expr.newex;

import torlavo.config.SymbolicConfiguration;
import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.NewExpr;

public class NewExprRightProcessor implements IRightOpProcessor {
	
	private static NewExprRightProcessor processor;
	
	private NewExprRightProcessor() {
		
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static NewExprRightProcessor v() {
		if (processor == null) {
			processor = new NewExprRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(final AssignStmt stmt, final Value rightOp,final ContextMessage context,final GlobalMessage globalMessage) {
		final NewExpr newExpr = (NewExpr)rightOp;
		IBasicValue heapObject = SymbolicConfiguration.getNewExprProcessor().getNewHeapObject(stmt, newExpr, context, globalMessage);

		// A null result means the configured processor did not supply an object, so control falls
		// through to the default processor.
		if (heapObject != null) { return heapObject;	}
	
		return DefaultNewExprProcessor.v().getNewHeapObject(stmt, newExpr, context, globalMessage);	
	}
}
