/*
 * Defines the two entry points a library-call handler offers. One serves an assignment whose right
 * side is a library invocation and produces the value to assign. The other serves a standalone
 * invocation statement and reports whether it was handled. The proxies in this package chain
 * implementations of it and treat a null value or false as a request to pass the call on.
 */
package torlavo.execution.processor.library.proxy;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.exception.AbstractTorlavoException;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.exception.entity.SymbolicValueProcessException;

import java.lang.reflect.InvocationTargetException;

import soot.jimple.AssignStmt;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;

public interface ILibraryInvocationProcessor {

    /**
     * Receives the statement, its invoke expression, and the per-context and global analysis
     * state.
     */
    IBasicValue getLibraryInvocationReturnValue(AssignStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException, ReflectionInvalidArgumentException, SymbolicValueProcessException, CloneNotSupportedException, AbstractTorlavoException;

    /**
     * Returns whether the call was handled; false lets a chaining caller try another handler.
     */
    boolean processLibraryInvocation(InvokeStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ReflectionInvalidArgumentException, SymbolicValueProcessException, AbstractTorlavoException, CloneNotSupportedException;

}
