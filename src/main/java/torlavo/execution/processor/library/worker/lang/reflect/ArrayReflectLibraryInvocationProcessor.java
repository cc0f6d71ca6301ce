/*
 * Models static calls on java.lang.reflect.Array during symbolic execution of Soot Jimple code.
 * Locals are resolved through the context's local-to-object map. getStaticInvocationReturnValue
 * dispatches on the method name: getLength reads the tracked array's length, newInstance builds a
 * new array heap object, and other get-prefixed calls read through a BasicArrayRef made from the
 * array and index arguments. Void static calls are handled in processStaticInvocation, which
 * records the stored value in the global message's array map under the array object and index.
 * Instance calls are not modelled.
 */
package torlavo.execution.processor.library.worker.lang.reflect;

import torlavo.entity.BasicArrayRef;
import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.array.AbstractArrayHeapObject;
import torlavo.entity.value.heap.array.LibraryArrayHeapObject;
import torlavo.entity.value.heap.array.NewArrayHeapObject;
import torlavo.entity.value.numeric.AbstractNumericValue;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.entity.value.reflect.BasicClassConstant;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.exception.entity.SymbolicValueProcessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soot.ArrayType;
import soot.NullType;
import soot.Type;
import soot.Value;
import soot.VoidType;
import soot.jimple.AssignStmt;
import soot.jimple.ClassConstant;
import soot.jimple.Constant;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.IntConstant;
import soot.jimple.NumericConstant;
import soot.jimple.StaticInvokeExpr;

public class ArrayReflectLibraryInvocationProcessor extends AbstractReflectLibraryInvocationProcessor {

	/**
	 * Lazily created instance shared by every caller of v().
	 */
	private static ArrayReflectLibraryInvocationProcessor processor;

	private ArrayReflectLibraryInvocationProcessor() {
	}

	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static ArrayReflectLibraryInvocationProcessor v() {
		if (processor == null) {
			processor = new ArrayReflectLibraryInvocationProcessor();
		}
		return processor;
	}

	@Override
	public AbstractValue getInstanceInvocationReturnValue(AssignStmt stmt, InstanceInvokeExpr libraryInvokeExpr,
			ContextMessage context, GlobalMessage globalMessage) {
		// Array's modelled methods are all static, so an instance call yields no value.
		return null;
	}

	@Override
	public IBasicValue getStaticInvocationReturnValue(AssignStmt stmt, StaticInvokeExpr libraryInvokeExpr,
			ContextMessage context, GlobalMessage globalMessage)
			throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
		String methodName = libraryInvokeExpr.getMethod().getName();
		List<Value> argList = libraryInvokeExpr.getArgs();
		// getLength and newInstance must be tested before the generic "get" prefix, because
		// "getLength" also starts with "get".
		if (methodName.equals("getLength")) {
			return getLength(argList.get(0), context);
		}
		if (methodName.equals("newInstance")) {
			return newInstance(argList, stmt, context, globalMessage);
		}
		// Covers get and its typed variants alike; each reads the element through the same array
		// reference, whatever its primitive flavour.
		if (methodName.startsWith("get")) {
			return getObject(argList, stmt, context, globalMessage);
		}
		// Any name not matched above is rejected, with the name in the message.
		throw new ReflectionInvalidArgumentException("Unknown method " + methodName + " for java.lang.reflect.Array");
	}

	private IBasicValue getObject(List<Value> argList, AssignStmt stmt, ContextMessage context,
			GlobalMessage globalMessage) throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
		BasicArrayRef arrayRef = getBasicArrayRef(argList, context);
		return arrayRef.getValue(stmt, context, globalMessage);
	}

	/**
	 * Builds the reference from argument 0 (the array) and argument 1 (the index); it is shared by
	 * element reads and void writes.
	 */
	private BasicArrayRef getBasicArrayRef(List<Value> argList, ContextMessage context)
			throws ReflectionInvalidArgumentException {
		IBasicValue arrayObject = context.getLocalToObject().get(argList.get(0));
		// A local with no tracked object looks up as null, and null also fails this instanceof
		// check.
		if (!(arrayObject instanceof AbstractArrayHeapObject)) {
			throw new ReflectionInvalidArgumentException(
					arrayObject + " is not an array");
		}
		AbstractNumericValue indexValue = null;
		Value index = argList.get(1);
		if (index instanceof IntConstant) {
			indexValue = new BasicNumericConstant((IntConstant) index);
		} else {
			// A non-literal index is taken from the local map and cast, so a non-numeric object
			// bound there raises ClassCastException.
			indexValue = (AbstractNumericValue) context.getLocalToObject().get(index);
		}
		return new BasicArrayRef((AbstractArrayHeapObject) arrayObject, indexValue);
	}

	/**
	 * Derives the component type from argument 0 and the lengths from argument 1; for example,
	 * newInstance(int.class, 3) gives lengthList [3] and type ArrayType.v(int, 1).
	 */
	private AbstractArrayHeapObject newInstance(List<Value> argList, AssignStmt stmt, ContextMessage context,
			GlobalMessage globalMessage) throws SymbolicValueProcessException {
		Value classValue = argList.get(0);
		Type arrayType;
		if (classValue instanceof ClassConstant) {
			arrayType = ((ClassConstant) classValue).toSootType();
		} else {
			IBasicValue typeValue = context.getLocalToObject().get(classValue);
			if (typeValue instanceof BasicClassConstant) {
				arrayType = ((BasicClassConstant) typeValue).getClassConstant().toSootType();
			} else {
				// A class argument that does not resolve to a class constant falls back to
				// NullType as the component type.
				arrayType = NullType.v();
			}
		}
		List<AbstractNumericValue> lengthList = new ArrayList<AbstractNumericValue>();
		Value dimensionValue = argList.get(1);
		if (dimensionValue instanceof IntConstant) {
			lengthList.add(new BasicNumericConstant((NumericConstant) dimensionValue));
		} else {
			IBasicValue value = context.getLocalToObject().get(dimensionValue);
			if (value instanceof AbstractNumericValue) {
				lengthList.add((AbstractNumericValue) value);
			} else if (value instanceof AbstractArrayHeapObject) {
				// dimensions passed as an int[]: one length per element, only when its size is known
				if (!(value instanceof NewArrayHeapObject)) {
					// The dimensions array has no recorded creation lengths, so an opaque library
					// array is returned instead.
					return new LibraryArrayHeapObject(stmt, arrayType);
				}
				AbstractNumericValue length = ((NewArrayHeapObject) value)
						.getDimensionLengthList().get(0);
				// A symbolic size cannot drive the loop below, so the result falls back to an
				// opaque array.
				if (!(length instanceof BasicNumericConstant)) {
					return new LibraryArrayHeapObject(stmt, arrayType);
				}
				int size = (Integer) ((BasicNumericConstant) length).getConstantValue();
				// Reads each dimensions element i through an array reference; with dimensions {2,
				// 3} and constant size 2, lengthList gets both elements and the type gets two
				// dimensions.
				for (int i = 0; i < size; i++) {
					BasicArrayRef arrayRef = new BasicArrayRef((AbstractArrayHeapObject) value,
							new BasicNumericConstant(IntConstant.v(i)));
					lengthList.add((AbstractNumericValue) arrayRef.getValue(stmt, context, globalMessage));
				}
			} else {
				// A dimension argument that is neither numeric nor an array, untracked locals
				// included, yields an opaque array.
				return new LibraryArrayHeapObject(stmt, arrayType);
			}
		}
		// The number of dimensions always equals the number of collected lengths.
		return new NewArrayHeapObject(stmt, lengthList, ArrayType.v(arrayType, lengthList.size()));
	}

	private IBasicValue getLength(Value argValue, ContextMessage context) throws ReflectionInvalidArgumentException {
		IBasicValue arrayObject = context.getLocalToObject().get(argValue);
		if (!(arrayObject instanceof AbstractArrayHeapObject)) {
			throw new ReflectionInvalidArgumentException(
					argValue + " is not an array");
		}
		// The heap object supplies its own length, which may be symbolic.
		return ((AbstractArrayHeapObject) arrayObject).getLength();
	}

	@Override
	public boolean processInstanceInvocation(InstanceInvokeExpr libraryInvokeExpr, ContextMessage context,
			GlobalMessage globalMessage) {
		// No instance call on Array is modelled here, so this reports false.
		return false;
	}

	@Override
	public boolean processStaticInvocation(StaticInvokeExpr libraryInvokeExpr, ContextMessage context,
			GlobalMessage globalMessage) throws ReflectionInvalidArgumentException, SymbolicValueProcessException {
		// Only void-returning methods, the setters, change state; for other static calls nothing
		// is stored.
		if (libraryInvokeExpr.getMethod().getReturnType().equals(VoidType.v())) {
			List<Value> argList = libraryInvokeExpr.getArgs();
			BasicArrayRef arrayRef = getBasicArrayRef(argList, context);
			IBasicValue torlavoValue = null;
			Value sootValue = argList.get(2);
			// A literal becomes an analysis constant; a local yields its tracked object, which is
			// null when the local is untracked.
			if (sootValue instanceof Constant) {
				torlavoValue = AbstractValue.getBasicConstant((Constant) sootValue);
			} else {
				torlavoValue = context.getLocalToObject().get(sootValue);
			}
			// putIfAbsent creates each array's index map once, so writes to other indexes
			// accumulate, while a second write to the same index replaces the earlier value.
			globalMessage.getArrayRefToObject().putIfAbsent(arrayRef.getArrayObject(), new HashMap<>());
			globalMessage.getArrayRefToObject().get(arrayRef.getArrayObject()).put(arrayRef.getIndex(),
					torlavoValue);
		}
		// Reports true for every static call, void or not.
		return true;
	}
}
