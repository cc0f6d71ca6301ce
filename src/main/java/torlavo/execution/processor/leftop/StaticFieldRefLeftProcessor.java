/*
 * Singleton for assignments to a static field. The value is stored in the global message's map,
 * keyed by the field itself rather than by the ref expression. It therefore lives in global state,
 * not in the per-call context, and a new write replaces the old value.
 */
package torlavo.execution.processor.leftop;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.StaticFieldRef;

/**
 * 等号左边是static field
 *
 */
public class StaticFieldRefLeftProcessor extends AbstractLeftOpProcessor {

	private static StaticFieldRefLeftProcessor processor = new StaticFieldRefLeftProcessor();

	private StaticFieldRefLeftProcessor() {
	}

	public static StaticFieldRefLeftProcessor v() {
		return processor;
	}

	@Override
	public void process(IBasicValue rightValue, AssignStmt stmt, Value leftOp, Value rightOp, ContextMessage context,
			GlobalMessage globalMessage) {
		// The cast holds because LeftOpProcessorFactory returns this processor only for
		// StaticFieldRef left operands.
		globalMessage.getStaticFieldToObject().put(((StaticFieldRef) leftOp).getField(), rightValue);
	}

}
