/*
 * Produces the value of a method call on the right side of an assignment. For an instance call, a
 * base local bound to the abstract null raises TorlavoNullPointerException before anything else
 * happens. If the callee has an active body and the global message allows unfolding it, the result
 * comes from the global message's return-value slot. That slot is emptied after it is read, so the
 * callee's execution must have stored its result before this runs. Every other call is handed to
 * the library-invocation processor named by SymbolicConfiguration.
 */
package torlavo.execution.processor.rightop.expr;

import torlavo.config.SymbolicConfiguration;
import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.exception.AbstractTorlavoException;
import torlavo.exception.analysis.TorlavoNullPointerException;
import torlavo.execution.processor.interprocedure.ICFGProcessor;
import torlavo.execution.processor.library.proxy.AbstractProxyLibraryInvocationProcessor;
import torlavo.execution.processor.library.proxy.CustomProxyLibraryInvocationProcessor;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import java.lang.reflect.InvocationTargetException;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.InvokeExpr;

public class InvokeExprRightProcessor implements IRightOpProcessor {
	
	private static InvokeExprRightProcessor processor;
	
	private InvokeExprRightProcessor() {
		
	}
	
	public static InvokeExprRightProcessor v() {
		if (processor == null) {
			processor = new InvokeExprRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(final AssignStmt stmt, final Value rightOp,final ContextMessage context,final GlobalMessage globalMessage) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException, CloneNotSupportedException, AbstractTorlavoException {
		// XXX Consider checking the feasibility of calling a library method
		if (rightOp instanceof InstanceInvokeExpr) {
			// Only instance calls have a base; static calls skip this null check.
			final IBasicValue baseValue = context.getLocalToObject().get(((InstanceInvokeExpr)rightOp).getBase());
			if (baseValue instanceof BasicNullConstant) {
				throw new TorlavoNullPointerException(((InstanceInvokeExpr)rightOp).getBase());
			}
		}
	
		// Both conditions must hold, so a method with a body that may not be unfolded is still
		// treated as a library call.
		if (ICFGProcessor.hasActiveBody((InvokeExpr)rightOp, context) && globalMessage.canUnfoldMethod(ICFGProcessor.getInvokedMethod((InvokeExpr)rightOp,context))) {
			// invoke execution of method
			final IBasicValue returnValue = globalMessage.getReturnValue(); // deposite return value to this variable
			// Clears the slot so a later call cannot pick up this stale result.
			globalMessage.setReturnValue(null);
			return returnValue;
		}else {
			// Invoke library functions
			final AbstractProxyLibraryInvocationProcessor libraryProcessor = CustomProxyLibraryInvocationProcessor.v(SymbolicConfiguration.getLibraryInvocationProcessor());
			return libraryProcessor.getLibraryInvocationReturnValue(stmt, (InvokeExpr)rightOp, context, globalMessage);
		}	
	}

	
}
