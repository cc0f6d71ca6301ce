/*
 * Handles Jimple call statements whose result is not assigned. process throws a
 * TorlavoNullPointerException when the receiver is known to be null, and for a callee without an
 * active body runs the call through the configured library processor wrapped in a proxy.
 * getSuccedUnit then enters the declaring class's static initializer for a static call, descends
 * into the callee's body, or moves on to the intra-procedural successors.
 */
package torlavo.execution.processor;

import torlavo.config.SymbolicConfiguration;
import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.BasicNullConstant;
import torlavo.exception.AbstractTorlavoException;
import torlavo.exception.analysis.TorlavoNullPointerException;
import torlavo.exception.entity.SymbolicValueProcessException;
import torlavo.execution.processor.interprocedure.ICFGProcessor;
import torlavo.execution.processor.library.proxy.CustomProxyLibraryInvocationProcessor;
import torlavo.execution.processor.library.proxy.ILibraryInvocationProcessor;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import soot.Unit;
import soot.Value;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;
import soot.jimple.StaticInvokeExpr;
import soot.jimple.Stmt;

public class InvokeStmtProcessor extends AbstractStmtProcessor {

	private static InvokeStmtProcessor processor = new InvokeStmtProcessor();

	private InvokeStmtProcessor() {
	}

	public static InvokeStmtProcessor v() {
		return processor;
	}

	@Override
	public void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException, SecurityException, AbstractTorlavoException, CloneNotSupportedException {
		assert (currentStmt instanceof InvokeStmt);
		InvokeExpr ie = currentStmt.getInvokeExpr();
		// The null check comes before the body test, so it applies to library calls and unfoldable
		// calls alike. Only a receiver whose tracked object is BasicNullConstant triggers it; an
		// untracked receiver passes.
		if (ie instanceof InstanceInvokeExpr) {
			Value baseValue = ((InstanceInvokeExpr)ie).getBase();
			if (context.getLocalToObject().get(baseValue) instanceof BasicNullConstant) {
				throw new TorlavoNullPointerException(baseValue);
			}
		}
		// Calls with an active body cause no change here and are left to getSuccedUnit, which may
		// send control into the callee.
		if (!ICFGProcessor.hasActiveBody(ie, context)) {
			ILibraryInvocationProcessor proxyProcessor = CustomProxyLibraryInvocationProcessor.v(SymbolicConfiguration.getLibraryInvocationProcessor());
			proxyProcessor.processLibraryInvocation((InvokeStmt)currentStmt, ie, context, globalMessage);
		}
	}

	/**
	 * Uses the same test as the assignment handler. It returns false only when the call should be
	 * unfolded: the callee has an active body, the process flag is off, unfolding is allowed, and
	 * the judge asks for it.
	 */
	private boolean canProcessInvokeStmt(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) {
		if (ICFGProcessor.hasActiveBody(currentStmt.getInvokeExpr(), context) && !context.isProcess()
				&& globalMessage.canUnfoldMethod(ICFGProcessor.getInvokedMethod(currentStmt.getInvokeExpr(), context))
				&& SymbolicConfiguration.getInterProceduralJudge().isNeedInterProceduralAnalysis(currentStmt.getInvokeExpr(), context, globalMessage)) {
			return false;
		}
		return true;
	}

	/**
	 * Only static calls can require class initialization here; instance calls always return false.
	 */
	private boolean isClassNeedLoad(InvokeExpr ie, GlobalMessage globalMessage) {
		if (ie instanceof StaticInvokeExpr) {
			return ICFGProcessor.isClassNeedLoad(ie.getMethod().getDeclaringClass(), globalMessage);
		}
		return false;
	}

	@Override
	public List<Unit> getSuccedUnit(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException {
		if (isClassNeedLoad(currentStmt.getInvokeExpr(), globalMessage)) {
			return ICFGProcessor.getHeadsOfClinitMethod(currentStmt.getInvokeExpr().getMethod().getDeclaringClass(),
					currentStmt, context, globalMessage);
		} else if (canProcessInvokeStmt(currentStmt, context, globalMessage)) {
			context.setProcess(false);
			context.setCurrentStmt(null);
			return context.getControlFlowGraph().getSuccsOf(currentStmt);
		} else {
			return ICFGProcessor.getHeadsOfInvokeExpr(currentStmt, context, globalMessage);
		}
	}

}
