/*
 * Custom library processor that models no call. For an assignment whose right side is a call it
 * returns null as the value. For a plain invocation statement it returns false. Neither method
 * reads its arguments. The instance is created on the first call to v() and shared afterwards.
 */
package torlavo.execution.processor.library.worker;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.execution.processor.library.proxy.ILibraryInvocationProcessor;

import soot.jimple.AssignStmt;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;

/**
 * The custom library processor used when the caller sets none: it models nothing, so the built-in processors do
 */
public class DefaultWorkerCustomLibraryInvocationProcessor implements ILibraryInvocationProcessor {

    private static DefaultWorkerCustomLibraryInvocationProcessor processor = null;

    private DefaultWorkerCustomLibraryInvocationProcessor() {
    }

    public static DefaultWorkerCustomLibraryInvocationProcessor v() {
        if (processor == null)
            processor = new DefaultWorkerCustomLibraryInvocationProcessor();

        return processor;
    }

    @Override
    public IBasicValue getLibraryInvocationReturnValue(AssignStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage) {
        // null is the result for every assigned call, whatever its target or arguments.
        return null;
    }

    @Override
    public boolean processLibraryInvocation(InvokeStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage) {
        // false is the result for every invocation statement, whatever its target or arguments.
        return false;
    }
}
