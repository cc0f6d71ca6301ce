/*
 * Builds array element references for the analysis and checks the index against the array length
 * when both are concrete. createArrayRef resolves the index, either from a literal constant or
 * from the local's binding in the context, and wraps it with the array object. It then calls
 * checkIndexBound, which throws TorlavoArrayIndexOutOfBoundException only when both values are
 * BasicNumericConstant.
 */
package torlavo.util;

import torlavo.entity.BasicArrayRef;
import torlavo.entity.ContextMessage;
import torlavo.entity.value.heap.array.AbstractArrayHeapObject;
import torlavo.entity.value.numeric.AbstractNumericValue;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.exception.analysis.TorlavoArrayIndexOutOfBoundException;

import soot.Value;
import soot.jimple.IntConstant;
import soot.jimple.NumericConstant;

public final class ArrayUtil {
	
	private ArrayUtil() {}

	/**
	 * op is used only to name the array in the exception message. An index or length that is not
	 * concrete skips the check, and the reference is returned unchecked.
	 */
	public static BasicArrayRef createArrayRef(ContextMessage context, AbstractArrayHeapObject arrayObject, 
			Value index, Value op) throws TorlavoArrayIndexOutOfBoundException{
		BasicArrayRef arrayRef = null;
		if (index instanceof NumericConstant) {
			NumericConstant indexNum = (NumericConstant) index;
			arrayRef = new BasicArrayRef(arrayObject, 
					new BasicNumericConstant(indexNum));
		}
		else {
			// The index local must be bound to a numeric value, because the binding is cast
			// without a check.
			AbstractNumericValue realIndex = (AbstractNumericValue) context.getLocalToObject().get(index);
			arrayRef = new BasicArrayRef(arrayObject, realIndex);
		}
		AbstractNumericValue length = arrayObject.getLength();
		if (arrayRef.getIndex() instanceof BasicNumericConstant && length instanceof BasicNumericConstant) {
			checkIndexBound(((BasicNumericConstant) length).getNumericValue(), ((BasicNumericConstant) arrayRef.getIndex()).getNumericValue(), op);
		}
		return arrayRef;
	}
	
	
	private static void checkIndexBound(NumericConstant length, NumericConstant index, Value op) 
			throws TorlavoArrayIndexOutOfBoundException {
		// Soot comparisons return IntConstant 1 for true. With length 3, index 3 gives 3 >= 3,
		// which is 1, so it throws. Index -1 throws through the second test, and index 2 passes
		// both.
		IntConstant result = (IntConstant) index.greaterThanOrEqual(length);
		if (result.value == 1 || ((IntConstant) index.lessThan(IntConstant.v(0))).value == 1) {
			throw new TorlavoArrayIndexOutOfBoundException("index: " + index.toString() + " is out of bound of array " + op.toString());
		}
	}
}
