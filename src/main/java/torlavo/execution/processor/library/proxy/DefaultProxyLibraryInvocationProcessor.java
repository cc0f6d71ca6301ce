/*
 * Ends the proxy chain by accepting every library call without modelling what it does. Returned
 * values become fresh opaque library values tied to the assigning statement, and bare invocations
 * are simply reported as handled.
 */
package torlavo.execution.processor.library.proxy;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.heap.array.LibraryArrayHeapObject;
import torlavo.entity.value.heap.ref.LibraryRefHeapObject;
import torlavo.entity.value.numeric.BasicNumericLibraryVariable;

import soot.ArrayType;
import soot.PrimType;
import soot.Type;
import soot.jimple.AssignStmt;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;

public class DefaultProxyLibraryInvocationProcessor extends AbstractProxyLibraryInvocationProcessor {

    private static DefaultProxyLibraryInvocationProcessor processor;

    /**
     * Creates one shared instance lazily and returns it on every call.
     */
    public static DefaultProxyLibraryInvocationProcessor v() {
        if(processor == null)
            processor = new DefaultProxyLibraryInvocationProcessor();
        return processor;
    }

    private DefaultProxyLibraryInvocationProcessor() {
        level = LibraryLevel.DEFAULT;
    }

    @Override
    public final AbstractValue getLibraryInvocationReturnValue(AssignStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage) {
        // The value kind follows the declared return type: a primitive such as int gives a numeric
        // library variable, int[][] gives an array heap object with 2 dimensions, and anything
        // else gives a reference heap object.
        Type returnType = libraryInvokeExpr.getMethod().getReturnType();
        if(returnType instanceof PrimType) {
            return new BasicNumericLibraryVariable(stmt);
        }else if(returnType instanceof ArrayType) {
            return new LibraryArrayHeapObject(stmt, ((ArrayType) returnType).numDimensions);
        }
        return new LibraryRefHeapObject(stmt);
    }

    @Override
    public boolean processLibraryInvocation(InvokeStmt stmt, InvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage) {
        // Always true, so no call falls past this processor.
        return true;
    }

    @Override
    public final void setNextProcessor() {
        // No successor, because both methods above always produce a result.
        nextProcessor = null;
    }
}
