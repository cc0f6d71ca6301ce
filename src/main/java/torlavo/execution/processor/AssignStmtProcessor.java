/*
 * Handles Jimple assignments during symbolic execution. process and getSuccedUnit test the same
 * two conditions on the right operand: whether its class still needs its static initializer run,
 * and whether it is a call to unfold into the callee's body. When either holds, process does
 * nothing and getSuccedUnit returns the heads of the initializer or callee. Otherwise process
 * hands the assignment to the processor chosen for the left operand, and getSuccedUnit moves on to
 * the control-flow successors.
 */
package torlavo.execution.processor;

import torlavo.config.SymbolicConfiguration;
import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.exception.AbstractTorlavoException;
import torlavo.exception.entity.SymbolicValueProcessException;
import torlavo.execution.processor.interprocedure.ICFGProcessor;
import torlavo.execution.processor.leftop.ILeftOpProcessor;
import torlavo.execution.processor.leftop.LeftOpProcessorFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import soot.SootClass;
import soot.Unit;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.InvokeExpr;
import soot.jimple.NewExpr;
import soot.jimple.StaticFieldRef;
import soot.jimple.StaticInvokeExpr;
import soot.jimple.Stmt;

public class AssignStmtProcessor extends AbstractStmtProcessor {
	
	private static AssignStmtProcessor processor = new AssignStmtProcessor();
	
	private AssignStmtProcessor() { }
	
	public static AssignStmtProcessor v() {
		return processor;
	}
	
	@Override
	public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException, CloneNotSupportedException, AbstractTorlavoException {
		Value leftOp = ((AssignStmt) currentStmt).getLeftOp();
		Value rightOp = ((AssignStmt) currentStmt).getRightOp();
		if (!isClassNeedLoad(rightOp, context, globalMessage)) {
			if(canProcessInvokeExpr(rightOp, context, globalMessage)) {
				ILeftOpProcessor processor = LeftOpProcessorFactory.getLeftOpProcessor(leftOp);
				processor.process((AssignStmt) currentStmt, leftOp, rightOp, context, globalMessage);
			}
		}
		
	}
	
	private boolean isClassNeedLoad(Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		SootClass classUnderLoad = getClassInRightOp(rightOp);
		if (classUnderLoad != null && ICFGProcessor.isClassNeedLoad(classUnderLoad, globalMessage)) {
			return true;
		}
		return false;
	}

	/**
	 * Only static calls, object creation and static field reads can name a class here. Any other
	 * operand yields null, which isClassNeedLoad treats as no load needed.
	 */
	private SootClass getClassInRightOp(Value rightOp) {
		if (rightOp instanceof StaticInvokeExpr) {
			return ((StaticInvokeExpr) rightOp).getMethod().getDeclaringClass();
		} else if (rightOp instanceof NewExpr) {
			return ((NewExpr) rightOp).getBaseType().getSootClass();
		}else if (rightOp instanceof StaticFieldRef) {
			return ((StaticFieldRef) rightOp).getField().getDeclaringClass();
		}
		return null;
	}
	
	/**
	 * Returns false only when the operand is a call whose target has an active body, the context's
	 * process flag is off, global limits allow unfolding that method, and the configured judge
	 * asks for interprocedural analysis. Library calls, non-call operands and calls met with the
	 * flag on are handled in place.
	 */
	private boolean canProcessInvokeExpr(Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		if (rightOp instanceof InvokeExpr && ICFGProcessor.hasActiveBody((InvokeExpr)rightOp, context) && !context.isProcess()
				&& globalMessage.canUnfoldMethod(ICFGProcessor.getInvokedMethod((InvokeExpr)rightOp, context))
				&& SymbolicConfiguration.getInterProceduralJudge().isNeedInterProceduralAnalysis((InvokeExpr)rightOp, context, globalMessage)) {
			return false;
		}
		return true;
	}

	@Override
	public List<Unit> getSuccedUnit(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException {
		Value rightOp = ((AssignStmt) currentStmt).getRightOp();
		if (isClassNeedLoad(rightOp, context, globalMessage)) {
			return ICFGProcessor.getHeadsOfClinitMethod(getClassInRightOp(rightOp), currentStmt, context, globalMessage);
		} else if (!canProcessInvokeExpr(rightOp, context, globalMessage)) {
			return ICFGProcessor.getHeadsOfInvokeExpr(currentStmt, context, globalMessage);
		}
		// Leaving the statement clears the process flag and the current statement, so the next
		// call site is checked for unfolding again.
		context.setProcess(false);
		context.setCurrentStmt(null);
		return context.getControlFlowGraph().getSuccsOf(currentStmt);
	}
}
