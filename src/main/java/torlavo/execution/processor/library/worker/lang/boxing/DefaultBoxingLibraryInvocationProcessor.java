/*
 * A single lazily created instance, reached through v(), handles java.lang boxing library calls by
 * declining each one. Both return-value methods give null and both process methods give false,
 * whatever statement, expression or message objects are passed. A caller therefore gets no
 * computed value and no handled flag from this worker.
 */
package torlavo.execution.processor.library.worker.lang.boxing;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.execution.processor.library.worker.ILibraryInvocationWorkerProcessor;

import java.lang.reflect.InvocationTargetException;

import soot.jimple.AssignStmt;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.StaticInvokeExpr;

/**
 * Default processor that doing nothing for java.lang boxing class methods.
 */
public class DefaultBoxingLibraryInvocationProcessor implements ILibraryInvocationWorkerProcessor {
    /**
     * Shared instance; stays null until v() is first called.
     */
    private static DefaultBoxingLibraryInvocationProcessor processor = null;

    /**
     * Private so that the only instance is the one v() creates.
     */
    private DefaultBoxingLibraryInvocationProcessor() {
    }

    public static DefaultBoxingLibraryInvocationProcessor v() {
        // The first call builds the instance; every later call returns that same object.
        if (processor == null)
            processor = new DefaultBoxingLibraryInvocationProcessor();

        return processor;
    }

    /**
     * 如果未实现对应钩子函数类的处理方法将由本方法处理
     * @param stmt
     * @param libraryInvokeExpr
     * @param context
     * @param globalMessage
     * @return null
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    @Override
    public AbstractValue getInstanceInvocationReturnValue(AssignStmt stmt, InstanceInvokeExpr libraryInvokeExpr,
                                                          ContextMessage context, GlobalMessage globalMessage) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Null means no abstract value is produced for the assigned call; none of the arguments
        // are read.
        return null;    //放弃处理
    }

    /**
     * Static counterpart of the method above; the declared reflection exceptions are never thrown
     * here.
     */
    @Override
    public AbstractValue getStaticInvocationReturnValue(AssignStmt stmt, StaticInvokeExpr libraryInvokeExpr,
                                                        ContextMessage context, GlobalMessage globalMessage) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return null;    //放弃处理
    }

    @Override
    public boolean processInstanceInvocation(InstanceInvokeExpr libraryInvokeExpr, ContextMessage context,
                                             GlobalMessage globalMessage) {
        // False reports that this instance call was not handled, leaving the context untouched.
        return false;   //放弃处理
    }

    @Override
    public boolean processStaticInvocation(StaticInvokeExpr libraryInvokeExpr, ContextMessage context,
                                           GlobalMessage globalMessage) {
        // False likewise marks the static call as not handled.
        return false;   //放弃处理
    }
}
