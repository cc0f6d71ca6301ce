/*
 * Resolves a library call met during execution by finding a worker processor for the callee's
 * declaring class, then asking it either for a return value (for an assignment) or to apply the
 * call's effects (for a bare invocation statement). Each entry point splits static from instance
 * invocations, because the worker has a separate method for each. When the worker yields null or
 * false, the same statement passes to the next processor in the chain. setNextProcessor sets that
 * next link to the default proxy processor, and v() hands out one shared instance that is built on
 * first use.
 */
package torlavo.execution.processor.library.proxy;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.exception.AbstractTorlavoException;
import torlavo.execution.processor.library.worker.ILibraryInvocationWorkerProcessor;
import torlavo.execution.processor.library.worker.LibraryProcessorFactory;

import java.lang.reflect.InvocationTargetException;

import soot.Type;
import soot.jimple.AssignStmt;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;
import soot.jimple.StaticInvokeExpr;

public class BuiltInProxyLibraryInvocationProcessor extends AbstractProxyLibraryInvocationProcessor {

    /**
     * The shared instance is created by the first call to v() and returned by every later call.
     */
    private static BuiltInProxyLibraryInvocationProcessor processor = null;

    private BuiltInProxyLibraryInvocationProcessor() {
        // Tags this processor with the BASIC library level from the base class.
        level = LibraryLevel.BASIC;
    }

    public static BuiltInProxyLibraryInvocationProcessor v() {
        if(processor == null)
            processor = new BuiltInProxyLibraryInvocationProcessor();
        return processor;
    }

    @Override
    public final IBasicValue getLibraryInvocationReturnValue(AssignStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException, CloneNotSupportedException, AbstractTorlavoException {

        ILibraryInvocationWorkerProcessor workerProcessor ;
        IBasicValue returnValue = null;

        if(libraryInvokeExpr instanceof StaticInvokeExpr) {
            final Type declaringType = libraryInvokeExpr.getMethod().getDeclaringClass().getType();
            // The worker is chosen by the declaring class's type name as a string, for example
            // "java.lang.String".
            workerProcessor = LibraryProcessorFactory.getLibraryInvocationWorkerProcessor(declaringType.toString());
            returnValue = workerProcessor.getStaticInvocationReturnValue(stmt, (StaticInvokeExpr) libraryInvokeExpr, context, globalMessage);
        }else if(libraryInvokeExpr instanceof InstanceInvokeExpr) {
            final Type declaringType = libraryInvokeExpr.getMethod().getDeclaringClass().getType();
            workerProcessor = LibraryProcessorFactory.getLibraryInvocationWorkerProcessor(declaringType.toString());
            returnValue = workerProcessor.getInstanceInvocationReturnValue(stmt,(InstanceInvokeExpr) libraryInvokeExpr, context, globalMessage);
        }

        // A null value means this link produced no result, so the next processor gets the same
        // statement, expression and context.
        return returnValue == null ? nextProcessor.getLibraryInvocationReturnValue(stmt, libraryInvokeExpr, context, globalMessage) : returnValue;
    }

    @Override
    public final boolean processLibraryInvocation(InvokeStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException,
            SecurityException, AbstractTorlavoException, CloneNotSupportedException {

        ILibraryInvocationWorkerProcessor workerProcessor;
        // Stays false unless a worker reports that it handled the call.
        boolean returnValue = false;

        if(libraryInvokeExpr instanceof StaticInvokeExpr) {
            final Type declaringType = libraryInvokeExpr.getMethod().getDeclaringClass().getType();
            workerProcessor = LibraryProcessorFactory.getLibraryInvocationWorkerProcessor(declaringType.toString());
            returnValue = workerProcessor.processStaticInvocation((StaticInvokeExpr) libraryInvokeExpr, context, globalMessage);
        }else if(libraryInvokeExpr instanceof InstanceInvokeExpr) {
            final Type declaringType = libraryInvokeExpr.getMethod().getDeclaringClass().getType();
            workerProcessor = LibraryProcessorFactory.getLibraryInvocationWorkerProcessor(declaringType.toString());
            returnValue = workerProcessor.processInstanceInvocation((InstanceInvokeExpr) libraryInvokeExpr, context, globalMessage);
        }
        // True from the worker ends the chain here; false hands the statement on unchanged.
        return returnValue ? returnValue : nextProcessor.processLibraryInvocation(stmt, libraryInvokeExpr, context, globalMessage);
    }

    @Override
    protected final void setNextProcessor() {
        // The default proxy processor is the link that follows this one.
        nextProcessor = DefaultProxyLibraryInvocationProcessor.v();
    }
}
