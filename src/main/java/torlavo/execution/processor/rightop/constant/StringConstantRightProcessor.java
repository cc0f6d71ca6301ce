/*
 * Singleton that wraps a string literal in a new BasicStringConstant on every call, so two
 * assignments of the same literal yield two separate wrappers. A non-StringConstant operand makes
 * the cast throw ClassCastException.
 */
package torlavo.execution.processor.rightop.constant;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.string.BasicStringConstant;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.StringConstant;

public class StringConstantRightProcessor implements IRightOpProcessor {

	private static StringConstantRightProcessor processor;

	private StringConstantRightProcessor() {

	}

	public static StringConstantRightProcessor v() {
		if (processor == null) {
			processor = new StringConstantRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		return new BasicStringConstant((StringConstant) rightOp);
	}
}
