/*
 * Fallback right-operand processor. For any operand it builds a library object of the operand's
 * static type, tied to the assignment statement. The singleton is created on the first call to
 * v().
 */
package torlavo.execution.processor.rightop;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.exception.entity.SymbolicValueProcessException;

import soot.Value;
import soot.jimple.AssignStmt;

/**
 * Any other right operand is taken as a library object of its type
 */
public class DefaultRightOpProcessor implements IRightOpProcessor {

	private static DefaultRightOpProcessor processor;

	private DefaultRightOpProcessor() {

	}

	public static DefaultRightOpProcessor v() {
		if (processor == null) {
			processor = new DefaultRightOpProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException {
		// Only the operand's type and the statement are used; its sub-values are not read. A
		// SymbolicValueProcessException thrown by getLibraryObject propagates to the caller.
		return AbstractValue.getLibraryObject(rightOp.getType(), stmt);
	}
}
