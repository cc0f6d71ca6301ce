/*
 * Singleton that turns a class literal on the right of an assignment into a new
 * BasicClassConstant, one per call. The operand must be a ClassConstant; any other value makes the
 * cast throw ClassCastException.
 */
package torlavo.execution.processor.rightop.constant;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.reflect.BasicClassConstant;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.ClassConstant;

public class ClassConstantRightProcessor implements IRightOpProcessor {

	private static ClassConstantRightProcessor processor;

	private ClassConstantRightProcessor() {

	}

	public static ClassConstantRightProcessor v() {
		if (processor == null) {
			processor = new ClassConstantRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		return new BasicClassConstant((ClassConstant) rightOp);
	}
}
