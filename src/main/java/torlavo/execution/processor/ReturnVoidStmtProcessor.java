/*
 * Singleton processor for void returns. It changes no state and asks ICFGProcessor for the unit
 * where execution continues after the return.
 */
package torlavo.execution.processor;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.execution.processor.interprocedure.ICFGProcessor;

import java.util.ArrayList;
import java.util.List;

import soot.Unit;
import soot.jimple.Stmt;

public class ReturnVoidStmtProcessor extends AbstractStmtProcessor {

	private static ReturnVoidStmtProcessor processor = new ReturnVoidStmtProcessor();

	private ReturnVoidStmtProcessor() { }

	public static ReturnVoidStmtProcessor v() {
		return processor;
	}

	// a void return carries no value
	@Override
	public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
	}

	@Override
	public List<Unit> getSuccedUnit(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
		// The result is always a list, never null: it holds one unit when ICFGProcessor finds
		// where to continue, or is empty when it returns null. An empty list means this path has
		// no successor here.
		List<Unit> succeedUnits = new ArrayList<Unit>();
		Unit succeedUnit = ICFGProcessor.getSucceedUnitAfterReturn(globalMessage);
		if (succeedUnit != null) {
			succeedUnits.add(succeedUnit);
		}
		return succeedUnits;
	}
}
