/*
 * Evaluates a local on the right of an assignment by returning the value the context currently
 * binds to it; the shared instance comes from v().
 */
package torlavo.execution.processor.rightop.ref;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import soot.Value;
import soot.jimple.AssignStmt;

public class LocalRightProcessor implements IRightOpProcessor {

	private static LocalRightProcessor processor;

	private LocalRightProcessor() {

	}

	public static LocalRightProcessor v() {
		if (processor == null) {
			processor = new LocalRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		// No copy is made here, so the caller gets the very object bound to the local.
		return context.getLocalToObject().get(rightOp);
	}
}
