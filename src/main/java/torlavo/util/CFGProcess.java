package torlavo.util;

import java.util.ArrayList;
import java.util.List;

import soot.Unit;
import soot.jimple.CaughtExceptionRef;
import soot.jimple.IdentityStmt;

public class CFGProcess {

	/**
	 * The heads execution can start from: a BriefUnitGraph also lists the first statement of each
	 * catch block (:= @caughtexception) as a head, and those are left out
	 */
	public static List<Unit> getValidHeads(List<Unit> heads) {
		List<Unit> validHeads = new ArrayList<Unit>();
		for (Unit head : heads) {
			if (!(head instanceof IdentityStmt && ((IdentityStmt) head).getRightOp() instanceof CaughtExceptionRef)) {
				validHeads.add(head);
			}
		}
		return validHeads;
	}
}
