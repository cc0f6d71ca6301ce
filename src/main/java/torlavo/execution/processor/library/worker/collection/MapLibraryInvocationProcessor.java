/*
 * Models java.util.Map calls symbolically by reading and writing MapHeapObject instances tracked
 * in the context, instead of running real code. Both instance methods first resolve the call's
 * base local through the context's local-to-object table and give up if it does not hold a
 * MapHeapObject. A put call stores a key and a value, each resolved by
 * ListLibraryInvocationProcessor.getBasicValue. A get call resolves its key the same way before
 * reading the heap object. Static calls are not modelled.
 */
package torlavo.execution.processor.library.worker.collection;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.ref.collection.MapHeapObject;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.exception.entity.SymbolicValueProcessException;
import torlavo.execution.processor.library.worker.ILibraryInvocationWorkerProcessor;

import java.lang.reflect.InvocationTargetException;

import soot.jimple.AssignStmt;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.StaticInvokeExpr;

public class MapLibraryInvocationProcessor implements ILibraryInvocationWorkerProcessor {

/**
 * Single shared instance, created on the first call to v() and reused afterwards; the private
 * constructor keeps other code from making more.
 */
private static MapLibraryInvocationProcessor processor;
	
	private MapLibraryInvocationProcessor() {}
	
	public static MapLibraryInvocationProcessor v() {
		if(processor == null) {
			processor = new MapLibraryInvocationProcessor();
		}
		
		return processor;
	}

	@Override
	public IBasicValue getInstanceInvocationReturnValue(AssignStmt stmt,
			InstanceInvokeExpr libraryInvokeExpr,
			ContextMessage contextMessage, GlobalMessage globalMessage)
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ClassNotFoundException,
			SymbolicValueProcessException, CloneNotSupportedException, ReflectionInvalidArgumentException {
		
		// A base with no entry gives null, and instanceof is false for null, so unknown bases also
		// return null.
		IBasicValue value = contextMessage.getLocalToObject().get(libraryInvokeExpr.getBase());
		if (!(value instanceof MapHeapObject)) {
			return null;
		}
		
		MapHeapObject map = (MapHeapObject) value;
		
		// Only the simple method name is compared, so any overload named get is treated alike,
		// with its first argument used as the key.
		String methodName = libraryInvokeExpr.getMethod().getName();
		if("get".equals(methodName)) {
			return map.get(ListLibraryInvocationProcessor.getBasicValue(libraryInvokeExpr.getArg(0), contextMessage));
		}
		
		return null;
	}

	@Override
	public IBasicValue getStaticInvocationReturnValue(AssignStmt stmt,
			StaticInvokeExpr libraryInvokeExpr,
			ContextMessage contextMessage, GlobalMessage globalMessage)
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ClassNotFoundException, ReflectionInvalidArgumentException, SymbolicValueProcessException {
		// No static map method is modelled, so every static call yields null.
		return null;
	}

	@Override
	public boolean processInstanceInvocation(
			InstanceInvokeExpr libraryInvokeExpr,
			ContextMessage contextMessage, GlobalMessage globalMessage)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException,
			SecurityException, ReflectionInvalidArgumentException {
		
		// Same base lookup as in getInstanceInvocationReturnValue; returning false tells the
		// caller the call was not applied.
		IBasicValue value = contextMessage.getLocalToObject().get(libraryInvokeExpr.getBase());
		if (!(value instanceof MapHeapObject)) {
			return false;
		}
		
		String methodName = libraryInvokeExpr.getMethod().getName();
		// Argument 0 is the key and argument 1 is the value; the heap object is updated in place,
		// and true marks the call as handled.
		if("put".equals(methodName)) {
			((MapHeapObject) value).put(ListLibraryInvocationProcessor.getBasicValue(libraryInvokeExpr.getArg(0), contextMessage),
					ListLibraryInvocationProcessor.getBasicValue(libraryInvokeExpr.getArg(1), contextMessage));
			return true;
		}
		
		// Every other method name, such as remove or clear, leaves the map untouched and returns
		// false.
		return false;
	}

	@Override
	public boolean processStaticInvocation(StaticInvokeExpr libraryInvokeExpr,
			ContextMessage contextMessage, GlobalMessage globalMessage) 
					throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
		
		return false;
	}

}
