package torlavo.execution.processor.rightop.expr.newex;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.heap.array.NewArrayHeapObject;

import soot.jimple.AssignStmt;
import soot.jimple.NewArrayExpr;

/**
 * Builds the array object of a new array expression; returning null leaves it to NewArrayExprRightProcessor
 */
public interface INewArrayExprProcessor {

	NewArrayHeapObject getNewArrayHeapObject(AssignStmt stmt, NewArrayExpr newArrayExpr, ContextMessage context, GlobalMessage globalMessage);
}
