/*
 * Runs a pluggable library-call handler ahead of the built-in proxy in a chain of responsibility.
 * One shared instance holds the handler supplied through v or setRealProcessor. Each library call,
 * whether an assignment needing a value or a bare invocation, goes to that handler first and falls
 * through to nextProcessor when the handler declines. Because the instance is shared, the latest v
 * call decides the handler for every holder of it, and setNextProcessor must have run before any
 * fallback is reached.
 */
package torlavo.execution.processor.library.proxy;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.exception.AbstractTorlavoException;
import torlavo.execution.processor.library.worker.DefaultWorkerCustomLibraryInvocationProcessor;

import java.lang.reflect.InvocationTargetException;

import soot.jimple.AssignStmt;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;

public class CustomProxyLibraryInvocationProcessor extends AbstractProxyLibraryInvocationProcessor {

    /**
     * Created lazily on the first v call and reused after that.
     */
    private static CustomProxyLibraryInvocationProcessor processor;
    private ILibraryInvocationProcessor realProcessor;

    private CustomProxyLibraryInvocationProcessor() {
        realProcessor = null;
        level = LibraryLevel.Custom;
    }

    /**
     * Replaces the handler on every call, even when the instance already exists, so passing null
     * resets it to the default worker.
     */
    public static CustomProxyLibraryInvocationProcessor v(ILibraryInvocationProcessor processor) {
        if(CustomProxyLibraryInvocationProcessor.processor == null)
            CustomProxyLibraryInvocationProcessor.processor = new CustomProxyLibraryInvocationProcessor();
        CustomProxyLibraryInvocationProcessor.processor.setRealProcessor(processor);
        return CustomProxyLibraryInvocationProcessor.processor;
    }

    public final void setRealProcessor(ILibraryInvocationProcessor processor) {
        // a null processor falls back to the default worker custom library invocation processor
        realProcessor = processor == null ? DefaultWorkerCustomLibraryInvocationProcessor.v() : processor;
    }

    @Override
    public final IBasicValue getLibraryInvocationReturnValue(AssignStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException, CloneNotSupportedException, AbstractTorlavoException {
        // A null value means the handler could not model this call.
        IBasicValue returnValue = realProcessor.getLibraryInvocationReturnValue(stmt, libraryInvokeExpr, context, globalMessage);
        // On null, the same arguments go unchanged to the next processor, so any non-null result
        // from the handler wins.
        return returnValue == null ? nextProcessor.getLibraryInvocationReturnValue(stmt, libraryInvokeExpr, context, globalMessage) : returnValue;
    }

    @Override
    public final boolean processLibraryInvocation(InvokeStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException,
            SecurityException, AbstractTorlavoException, CloneNotSupportedException {
        boolean result = realProcessor.processLibraryInvocation(stmt, libraryInvokeExpr, context, globalMessage);
        // True stops here, so the next processor never sees the call; false passes it on.
        return result ? result : nextProcessor.processLibraryInvocation(stmt, libraryInvokeExpr, context, globalMessage);
    }

    @Override
    public final void setNextProcessor() {
        // Makes the built-in proxy the fallback, so custom handling is tried before built-in
        // handling.
        nextProcessor = BuiltInProxyLibraryInvocationProcessor.v();
    }
}
