/*
 * Singleton for assignments to a local. It binds the local to the right-hand value in the
 * context's local map, so a later assignment to the same local replaces the earlier binding.
 */
package torlavo.execution.processor.leftop;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;

import soot.Local;
import soot.Value;
import soot.jimple.AssignStmt;

/**
 * 等号左边是local
 *
 */
public class LocalLeftProcessor extends AbstractLeftOpProcessor {

	private static LocalLeftProcessor processor = new LocalLeftProcessor();

	private LocalLeftProcessor() {
	}

	public static LocalLeftProcessor v() {
		return processor;
	}

	@Override
	public void process(IBasicValue rightValue, AssignStmt stmt, Value leftOp, Value rightOp, ContextMessage context,
			GlobalMessage globalMessage) {
		// The cast holds because LeftOpProcessorFactory returns this processor only for Local left
		// operands.
		context.getLocalToObject().put((Local) leftOp, rightValue);
	}

}
