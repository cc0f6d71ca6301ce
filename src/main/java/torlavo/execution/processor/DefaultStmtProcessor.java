/*
 * Singleton processor for statements that leave the symbolic state as it is. process does nothing,
 * and the successors come straight from the method's control flow graph in the context.
 */
package torlavo.execution.processor;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;

import java.util.List;

import soot.Unit;
import soot.jimple.Stmt;

/**
 * Statements with no effect on the symbolic state (goto, nop, switch, throw, monitors...)
 */
public class DefaultStmtProcessor extends AbstractStmtProcessor {

	private static DefaultStmtProcessor processor = new DefaultStmtProcessor();

	private DefaultStmtProcessor() { }

	public static DefaultStmtProcessor v() {
		return processor;
	}

	@Override
	public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
	}

	@Override
	public List<Unit> getSuccedUnit(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
		// All CFG successors are returned with no condition filtering, so a switch yields every
		// target it has.
		return context.getControlFlowGraph().getSuccsOf(currentStmt);
	}
}
