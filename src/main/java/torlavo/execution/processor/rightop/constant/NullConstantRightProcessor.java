/*
 * Singleton for assigning null. It ignores the operand and returns the one shared
 * BasicNullConstant, so every null assigned anywhere is the same object and can be compared by
 * identity.
 */
package torlavo.execution.processor.rightop.constant;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import soot.Value;
import soot.jimple.AssignStmt;

public class NullConstantRightProcessor implements IRightOpProcessor {

	private static NullConstantRightProcessor processor;

	private NullConstantRightProcessor() {

	}

	public static NullConstantRightProcessor v() {
		if (processor == null) {
			processor = new NullConstantRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		return BasicNullConstant.v();
	}
}
