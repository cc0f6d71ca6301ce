package torlavo.execution.processor.library.worker.collection;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.ref.collection.ListHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.entity.value.string.BasicStringConstant;
import torlavo.exception.analysis.TorlavoArrayIndexOutOfBoundException;
import torlavo.execution.processor.library.worker.ILibraryInvocationWorkerProcessor;

import soot.IntType;
import soot.Local;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.IntConstant;
import soot.jimple.NumericConstant;
import soot.jimple.StaticInvokeExpr;
import soot.jimple.StringConstant;

public class ListLibraryInvocationProcessor implements ILibraryInvocationWorkerProcessor {

	private static ListLibraryInvocationProcessor processor;
	
	private ListLibraryInvocationProcessor() {}
	
	/**
	 * One shared instance is created on the first call and returned after that.
	 */
	public static ListLibraryInvocationProcessor v() {
		if(processor == null) {
			processor = new ListLibraryInvocationProcessor();
		}
		
		return processor;
	}

	@Override
	public IBasicValue getInstanceInvocationReturnValue(AssignStmt stmt, 
			InstanceInvokeExpr libraryInvokeExpr, ContextMessage contextMessage, GlobalMessage globalMessage) 
						throws SecurityException, IllegalArgumentException, 
						TorlavoArrayIndexOutOfBoundException {
		
		// The receiver must already be tracked as a modeled list. Otherwise the return value is
		// unknown and null is returned.
		IBasicValue value = contextMessage.getLocalToObject().get(libraryInvokeExpr.getBase());
		
		if (value instanceof ListHeapObject) {
			ListHeapObject list = (ListHeapObject) value;
			String methodName = libraryInvokeExpr.getMethod().getName();
			
			return handleMethodWithReturn(list, methodName, libraryInvokeExpr, contextMessage);
		}
		
		// here we know we are analyzing a library user-defined class 
		// for instance implements java List, its a non-analyzable case
		// e.g: { MyList extends ArrayList }
		return null;
	}

	@Override
	public IBasicValue getStaticInvocationReturnValue(AssignStmt stmt, 
			StaticInvokeExpr libraryInvokeExpr, ContextMessage contextMessage, GlobalMessage globalMessage) 
						throws SecurityException, IllegalArgumentException {
		
		// No static list methods are modeled, so there is never a return value here.
		return null;
	}

	@Override
	public boolean processInstanceInvocation(
			InstanceInvokeExpr libraryInvokeExpr,
			ContextMessage contextMessage, GlobalMessage globalMessage) 
					throws IllegalArgumentException, SecurityException, TorlavoArrayIndexOutOfBoundException {
		
		IBasicValue value = contextMessage.getLocalToObject().get(libraryInvokeExpr.getBase());
		
		if (value instanceof ListHeapObject) {
			ListHeapObject list = (ListHeapObject) value;
			String methodName = libraryInvokeExpr.getMethod().getName();
			
			// Void-only forms (add at an index, clear) are tried first. Anything else goes through
			// the value-returning handlers for their side effect, and the call counts as handled
			// only if that model returns non-null.
			if(!handleMethodWithoutReturn(list, methodName, libraryInvokeExpr, contextMessage)) {
				IBasicValue result = handleMethodWithReturn(list, methodName, libraryInvokeExpr, contextMessage);
				if(result != null) {
					// if result is not null
					// we must return true so we will not trigger a warning
					// about unable to analyze
					return true;
				}
			} else
				return true;
			
		}
		
		// here we know we are analyzing a library user-defined class 
		// for instance implements java List, its a non-analyzable case
		// e.g: { MyList extends ArrayList }
		return false;
	}

	@Override
	public boolean processStaticInvocation(StaticInvokeExpr libraryInvokeExpr,
			ContextMessage contextMessage, GlobalMessage globalMessage) {
		// Static calls are always reported as not handled.
		return false;
	}
	
	
	/**
	 * Constants are wrapped in new basic values and locals are looked up in the context. Any other
	 * value shape gives null.
	 */
	static IBasicValue getBasicValue(Value value, ContextMessage contextMessage) {
		if (value instanceof StringConstant)
			return new BasicStringConstant((StringConstant) value);
		
		else if (value instanceof NumericConstant)
			return new BasicNumericConstant((NumericConstant) value);
		
		else if (value instanceof Local) {
			return contextMessage.getLocalToObject().get(value);
			
		}
		
		return null;
	}
	
	/**
	 * Only an int constant, or a local already mapped to a numeric constant, gives an index. Any
	 * other shape returns null, and callers then skip the operation.
	 */
	private IntConstant getIndex(Value value, ContextMessage contextMessage) {
		if (value instanceof soot.Local) {
			IBasicValue indexValue = contextMessage.getLocalToObject().get(value);
			if (indexValue instanceof BasicNumericConstant) {
				return (IntConstant) ((BasicNumericConstant) indexValue).getNumericValue();
			}
		} else if (value instanceof IntConstant) {
			return (IntConstant) value;
		}
		
		return null;
	}

	
	private IBasicValue handleMethodWithReturn(ListHeapObject list, String methodName, InstanceInvokeExpr libraryInvokeExpr, ContextMessage contextMessage) throws TorlavoArrayIndexOutOfBoundException {
		
		switch (methodName) {
		case "isEmpty": //checks whether the list is empty
		   
			return list.isEmpty();
		case "size": //get the Size property - 
		   
			return list.size();
		case "get": {//returns object at index X - get(int)
			
			IntConstant index = getIndex(libraryInvokeExpr.getArg(0), contextMessage);
			if (index != null) {
				return list.get(index);
			}
			
			break;
		}
		case "set" : { //changes the object at index X - set(int, E)
			IntConstant index = getIndex(libraryInvokeExpr.getArg(0), contextMessage);
			if (index != null) {
				Value val = libraryInvokeExpr.getArg(1);
				return list.set(index, getBasicValue(val, contextMessage));
			}
			break;
			
		}
		case "add" : { //adds object X to the list - add(E)
			Value val = libraryInvokeExpr.getArg(0);
			return list.add(getBasicValue(val, contextMessage));
			
		}
		case "indexOf": {//get the Index of the object X in the list - returns int
			
			Value val = libraryInvokeExpr.getArg(0);
			return list.indexOf(getBasicValue(val, contextMessage));	
			
		}
		case "contains": {//verifies if the list contains the Object X 
			
			Value val = libraryInvokeExpr.getArg(0);
			return list.contains(getBasicValue(val, contextMessage));	
			
		}
		case "remove": {//removes object X from the list - remove(E) or removes object at index X - remove(int)
			
			Value val = libraryInvokeExpr.getArg(0); //can be an index or a object value
			// The overload is picked from the declared parameter type, not the argument, so
			// remove(int) and remove(Object) stay apart even when the argument is a local. An
			// unresolved index yields null.
			if (libraryInvokeExpr.getMethod().getParameterType(0) instanceof IntType) { //case of an index
				IntConstant index = getIndex(val, contextMessage);
				return index == null ? null : list.remove(index);
			}
			else {
				return list.remove(getBasicValue(val, contextMessage));
			}
			
		}
		
		default:
			break;
		}
		
		return null;
	}
	
	private boolean handleMethodWithoutReturn(ListHeapObject list, String methodName, InstanceInvokeExpr libraryInvokeExpr, ContextMessage  contextMessage) throws TorlavoArrayIndexOutOfBoundException {
		// Only the two-argument add is taken here. The one-argument add(E) falls through to
		// handleMethodWithReturn, which reads argument 0 as the element.
		if (methodName.equals("add") && libraryInvokeExpr.getArgCount() == 2) { //case of adding at index X, value V
			
			IntConstant index = getIndex(libraryInvokeExpr.getArg(0), contextMessage);
			if (index != null) {
				Value val = libraryInvokeExpr.getArg(1);
				list.add(index, getBasicValue(val, contextMessage));
				return true;
			}
		}
		else if (methodName.equals("clear")) {
			list.clear();
			return true;
		}
		
		return false;
		
	}

}
