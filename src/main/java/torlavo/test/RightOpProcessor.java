/*
 * Maps the right-hand side of a Jimple assignment to the abstract value it stands for in the
 * analysis. getRightValue checks the kind of Soot value and reads existing bindings: locals from
 * the context's local map, static fields from the global static-field map, and callee results from
 * the global return value. Allocations and calls to callees without a body produce fresh heap
 * objects built from the assigning statement. A null result means no abstract value was produced
 * for that kind.
 */
package torlavo.test;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.AbstractHeapObject;
import torlavo.entity.value.heap.ref.EntryRefHeapObject;
import torlavo.entity.value.heap.ref.LibraryRefHeapObject;
import torlavo.entity.value.heap.ref.NewRefHeapObject;
import torlavo.execution.processor.interprocedure.ICFGProcessor;

import soot.Local;
import soot.Value;
import soot.jimple.ArrayRef;
import soot.jimple.AssignStmt;
import soot.jimple.CastExpr;
import soot.jimple.InstanceFieldRef;
import soot.jimple.InvokeExpr;
import soot.jimple.NewExpr;
import soot.jimple.NullConstant;
import soot.jimple.StaticFieldRef;

public class RightOpProcessor {
	
	/**
	 * The branches are checked in order and only the first match counts. A name with no binding
	 * reads as the null constant, not as Java null.
	 */
	public static IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		
		if (rightOp instanceof NullConstant) {
			return BasicNullConstant.v();
		}
		
		else if (rightOp instanceof InstanceFieldRef) {
			InstanceFieldRef ifr = (InstanceFieldRef) rightOp;
			// A base missing from the map gives null from get. That fails both instanceof tests,
			// so it is handled like a base bound to no heap object.
			IBasicValue subordinateObject = context.getLocalToObject().get(ifr.getBase());
			if (!(subordinateObject instanceof AbstractHeapObject) &&
				!(subordinateObject instanceof EntryRefHeapObject)) {
				return BasicNullConstant.v();
			}
			else {
				// AbstractRef: LibraryRefHeapObject/NewRefHeapObject/EntryRefHeapObject
				return null;
			}
		}
		
		else if (rightOp instanceof StaticFieldRef) {
			// A static field never written to the global map reads as the null constant.
			return globalMessage.getStaticFieldToObject().getOrDefault(((StaticFieldRef) rightOp).getField(), 
					   BasicNullConstant.v());
		}
		
		else if (rightOp instanceof Local) {
			return context.getLocalToObject().getOrDefault(rightOp, BasicNullConstant.v());
		}
		
		else if (rightOp instanceof InvokeExpr) {
			// For a callee with an active body, the result is whatever return value globalMessage
			// holds when this runs. Otherwise a new library heap object built from this statement
			// stands for the result.
			if (ICFGProcessor.hasActiveBody((InvokeExpr) rightOp, context))
				return globalMessage.getReturnValue();
			else {
				return new LibraryRefHeapObject(stmt);
			}
				
		}
		
		else if (rightOp instanceof CastExpr) {
			// The cast takes on the operand's binding unchanged. The target type is not applied
			// here.
			return context.getLocalToObject().getOrDefault(((CastExpr) rightOp).getOp(), BasicNullConstant.v());
		}
		
		else if (rightOp instanceof NewExpr) {
			return new NewRefHeapObject(stmt);
		}
		
		else if (rightOp instanceof ArrayRef) {
			return null;
		}
		
		return null;
	}
}
