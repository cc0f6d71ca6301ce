/*
 * Singleton that wraps a numeric literal in a new BasicNumericConstant on every call; for example,
 * x = 5 yields a constant around IntConstant 5. An operand that is not a NumericConstant makes the
 * cast throw ClassCastException.
 */
package torlavo.execution.processor.rightop.constant;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.NumericConstant;

public class NumericConstantRightProcessor implements IRightOpProcessor {

	private static NumericConstantRightProcessor processor;

	private NumericConstantRightProcessor() {

	}

	public static NumericConstantRightProcessor v() {
		if (processor == null) {
			processor = new NumericConstantRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		return new BasicNumericConstant((NumericConstant) rightOp);
	}
}
