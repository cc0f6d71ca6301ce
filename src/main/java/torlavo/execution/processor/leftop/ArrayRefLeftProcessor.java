/*
 * Writes a computed value into an array element when the left side of an assignment is an array
 * access, keyed by array object and resolved index.
 */
package torlavo.execution.processor.leftop;

import torlavo.entity.BasicArrayRef;
import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.array.AbstractArrayHeapObject;
import torlavo.exception.analysis.TorlavoArrayIndexOutOfBoundException;
import torlavo.exception.analysis.TorlavoNullPointerException;
import torlavo.util.ArrayUtil;

import java.util.HashMap;

import soot.Value;
import soot.jimple.ArrayRef;
import soot.jimple.AssignStmt;

public class ArrayRefLeftProcessor extends AbstractLeftOpProcessor{

	/**
	 * Single shared instance, reached through v().
	 */
	private static ArrayRefLeftProcessor processor = new ArrayRefLeftProcessor();
	private ArrayRefLeftProcessor() {}
	public static ArrayRefLeftProcessor v() {
		return processor;
	}
	
	@Override
	public void process(IBasicValue rightValue, AssignStmt stmt, Value leftOp, Value rightOp, ContextMessage context,
			GlobalMessage globalMessage) throws TorlavoNullPointerException, TorlavoArrayIndexOutOfBoundException {
		Value index = ((ArrayRef) leftOp).getIndex();
		// The base local is mapped to its current object in this context; a null constant means
		// the write would dereference null.
		IBasicValue arrayObject = context.getLocalToObject().get(((ArrayRef) leftOp).getBase());
		if(arrayObject instanceof BasicNullConstant) {
			throw new TorlavoNullPointerException(((ArrayRef) leftOp).getBase());
		}
		BasicArrayRef arrayRef = ArrayUtil.createArrayRef(context, (AbstractArrayHeapObject) arrayObject, index, leftOp);
		// The inner index map is created on the first write to an array, so later writes reuse it;
		// writing the same index again replaces the earlier value.
		globalMessage.getArrayRefToObject().putIfAbsent(((AbstractArrayHeapObject) arrayObject), new HashMap<>());
		globalMessage.getArrayRefToObject().get(arrayObject).put(arrayRef.getIndex(), rightValue);
	}

}
