/*
 * Chooses which branch or branches of a Jimple if statement the symbolic execution follows. It
 * evaluates the condition with a processor matched to the expression, then caps loops by comparing
 * the per-unit visit counts kept in the context against the configured unroll limit.
 */
package torlavo.execution.processor;

import torlavo.config.SymbolicConfiguration;
import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.execution.processor.condition.ConditionProcessorFactory;
import torlavo.execution.processor.condition.IConditionProcessor;
import torlavo.execution.processor.condition.IConditionProcessor.ConditionValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import soot.Unit;
import soot.jimple.ConditionExpr;
import soot.jimple.IfStmt;
import soot.jimple.Stmt;

public class IfStmtProcessor extends AbstractStmtProcessor {

	private static IfStmtProcessor processor;

	private IfStmtProcessor() {
	}

	public static IfStmtProcessor v() {
		if (processor == null) {
			processor = new IfStmtProcessor();
		}
		return processor;
	}

	// Branch selection happens in getSuccedUnit
	@Override
	public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
	}

	/**
	 * TRUE keeps only the jump target, FALSE keeps only the fall-through unit, and UNKNOWN keeps
	 * every successor, so both paths get explored.
	 */
	private boolean isValidSucceedUnit(ConditionValue conditionValue, IfStmt ifStmt, Unit nextUnit, int visitedTime) {
		if ((conditionValue == ConditionValue.FALSE && !nextUnit.equals(ifStmt.getTarget()))
				|| (conditionValue == ConditionValue.TRUE && nextUnit.equals(ifStmt.getTarget()))
				|| conditionValue == ConditionValue.UNKNOWN) {
			return true;
		}
		return false;
	}

	@Override
	public List<Unit> getSuccedUnit(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
		IfStmt ifStmt = (IfStmt) currentStmt;
		ConditionExpr conditionExpr = (ConditionExpr) ifStmt.getCondition();
		IConditionProcessor conditionProcessor = ConditionProcessorFactory.getConditionProcessor(conditionExpr);
		ConditionValue conditionValue = conditionProcessor.isConditionSatisfied(conditionExpr, context);
		List<Unit> originalList = context.getControlFlowGraph().getSuccsOf(currentStmt);
		Set<Unit> resultSet = new HashSet<>();
		// Both successors are read by index, so the graph must list two for this statement. Units
		// never reached count as zero visits.
		int firstTime = context.getUnitToInvokedTime().getOrDefault(originalList.get(0), 0);
		int secondTime = context.getUnitToInvokedTime().getOrDefault(originalList.get(1), 0);
		// A branch that reached the loop unroll limit is skipped in favour of the other one
		if (firstTime >= SymbolicConfiguration.max_loop_unroll_number() && secondTime >= SymbolicConfiguration.max_loop_unroll_number()) {
			// When both branches are capped, the less visited one wins and ties go to the first.
			// For example, with a limit of 3 and counts of 5 and 4, the second is picked.
			resultSet.add(firstTime > secondTime ? originalList.get(1) : originalList.get(0));
		} else if (firstTime >= SymbolicConfiguration.max_loop_unroll_number()) {
			resultSet.add(originalList.get(1));
		} else if (secondTime >= SymbolicConfiguration.max_loop_unroll_number()) {
			resultSet.add(originalList.get(0));
		} else {
			// Below the limit the condition alone decides. The set merges the two entries if
			// target and fall-through are the same unit, and the set's iteration order fixes the
			// order of the returned list.
			if (isValidSucceedUnit(conditionValue, ifStmt, originalList.get(0), firstTime)) {
				resultSet.add(originalList.get(0));
			}
			if (isValidSucceedUnit(conditionValue, ifStmt, originalList.get(1), secondTime)) {
				resultSet.add(originalList.get(1));
			}
		}
		return new ArrayList<Unit>(resultSet);
	}

}
