/*
 * Handles a return statement by storing the returned value in the shared global message rather
 * than in the callee's context, so it survives leaving the method. Successors come from the
 * interprocedural processor, which works out where execution resumes after the return using the
 * same global message.
 */
package torlavo.execution.processor;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.exception.entity.SymbolicValueProcessException;
import torlavo.execution.processor.interprocedure.ICFGProcessor;

import java.util.ArrayList;
import java.util.List;

import soot.Local;
import soot.Unit;
import soot.Value;
import soot.jimple.Constant;
import soot.jimple.ReturnStmt;
import soot.jimple.Stmt;

public class ReturnStmtProcessor extends AbstractStmtProcessor{
	
	/**
	 * Single shared instance returned by v(); the class has no instance fields, so it is reused
	 * for every return statement.
	 */
	private static ReturnStmtProcessor processor = new ReturnStmtProcessor();
	
	private ReturnStmtProcessor() { }
	
	public static ReturnStmtProcessor v() {
		return processor;
	}
	
	@Override
	public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException {
		assert(currentStmt instanceof ReturnStmt);
		Value returnValue = ((ReturnStmt) currentStmt).getOp();
		// A local operand is resolved through the context's local-to-object map. Any other operand
		// is cast to a constant and converted to a basic value, so an operand that is neither
		// would fail the cast.
		globalMessage.setReturnValue(returnValue instanceof Local ? context.getLocalToObject().get(returnValue) :
			AbstractValue.getBasicConstant((Constant)returnValue));
	}

	@Override
	public List<Unit> getSuccedUnit(Stmt currentStmt,ContextMessage context, GlobalMessage globalMessage) {
		assert(currentStmt instanceof ReturnStmt);
		List<Unit> succeedUnits = new ArrayList<Unit>();
		Unit succeedUnit = ICFGProcessor.getSucceedUnitAfterReturn(globalMessage);
		// If no resume unit exists, an empty list is returned, so callers see no successors
		// instead of a null entry.
		if (succeedUnit != null) {
			succeedUnits.add(succeedUnit);
		}
		return succeedUnits;
	}
	
}
