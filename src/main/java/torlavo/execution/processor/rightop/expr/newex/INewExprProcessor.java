package torlavo.execution.processor.rightop.expr.newex;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.heap.ref.NewRefHeapObject;

import soot.jimple.AssignStmt;
import soot.jimple.NewExpr;

/**
 * Builds the heap object of a new expression; returning null leaves it to DefaultNewExprProcessor
 */
public interface INewExprProcessor {

	NewRefHeapObject getNewHeapObject(AssignStmt stmt, NewExpr newExpr, ContextMessage context, GlobalMessage globalMessage);
}
