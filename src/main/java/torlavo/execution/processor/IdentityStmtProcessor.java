/*
 * Handles Jimple identity statements, which bind a method's parameters and receiver to locals. The
 * local on the left is mapped in the context to the object stored for the parameter index, or to
 * the context's this value. Its successors come from the current method's own control flow graph.
 */
package torlavo.execution.processor;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;

import java.util.List;

import soot.Local;
import soot.Unit;
import soot.Value;
import soot.jimple.IdentityStmt;
import soot.jimple.ParameterRef;
import soot.jimple.Stmt;
import soot.jimple.ThisRef;

class IdentityStmtProcessor extends AbstractStmtProcessor {
	
	/**
	 * Single shared instance returned by v(); the class has no instance fields, so one object
	 * serves every identity statement.
	 */
	private static IdentityStmtProcessor processor = new IdentityStmtProcessor();
	
	private IdentityStmtProcessor() { }
	
	public static IdentityStmtProcessor v() {
		return processor;
	}
	
	@Override
	public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
		assert(currentStmt instanceof IdentityStmt);
		Value leftOp = ((IdentityStmt) currentStmt).getLeftOp();
		assert(leftOp instanceof Local);
		Value rightOp = ((IdentityStmt) currentStmt).getRightOp();
		// Soot parameter indexes are zero-based, so @parameter1 reads the second entry of the
		// parameter-to-object mapping.
		if(rightOp instanceof ParameterRef) {
			context.getLocalToObject().put((Local) leftOp, context.getParameterToObject().get(((ParameterRef)rightOp).getIndex()));
		}else if(rightOp instanceof ThisRef) {
			context.getLocalToObject().put((Local) leftOp, context.getThisValue());
		}
	}

	@Override
	public List<Unit> getSuccedUnit(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
		// Identity statements do not transfer control out of the method, so the intraprocedural
		// graph is enough.
		return context.getControlFlowGraph().getSuccsOf(currentStmt);
	}

}
