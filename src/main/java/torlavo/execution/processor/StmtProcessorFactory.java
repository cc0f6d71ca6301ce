/*
 * Maps a Jimple unit to the shared processor for its statement type, checking identity,
 * assignment, call, value return, void return and if statements in turn. Any other unit, such as a
 * goto, gets the DefaultStmtProcessor.
 */
package torlavo.execution.processor;

import soot.Unit;
import soot.jimple.AssignStmt;
import soot.jimple.IdentityStmt;
import soot.jimple.IfStmt;
import soot.jimple.InvokeStmt;
import soot.jimple.ReturnStmt;
import soot.jimple.ReturnVoidStmt;

public class StmtProcessorFactory {
	
	public static IStmtProcessor getUnitProcessor(Unit currentUnit) {
		if (currentUnit instanceof IdentityStmt) {
			return IdentityStmtProcessor.v();
		} else if (currentUnit instanceof AssignStmt) {
			return AssignStmtProcessor.v();
		} else if (currentUnit instanceof InvokeStmt) {
			return InvokeStmtProcessor.v();
		} else if (currentUnit instanceof ReturnStmt) {
			return ReturnStmtProcessor.v();
		} else if (currentUnit instanceof ReturnVoidStmt) {
			return ReturnVoidStmtProcessor.v();
		} else if (currentUnit instanceof IfStmt) {
			return IfStmtProcessor.v();
		} else
			return DefaultStmtProcessor.v();
	}
}
