/*
 * Writes a computed value into an instance field when the left side of an assignment is a field
 * access, recording it per heap object and field in the global message.
 */
package torlavo.execution.processor.leftop;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.ref.AbstractRefHeapObject;
import torlavo.exception.analysis.TorlavoNullPointerException;

import java.util.HashMap;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.InstanceFieldRef;

/**
 * 等号左边是field
 *
 */
public class InstanceFieldRefLeftProcessor extends AbstractLeftOpProcessor {

	/**
	 * Single shared instance, reached through v().
	 */
	private static InstanceFieldRefLeftProcessor processor = new InstanceFieldRefLeftProcessor();

	private InstanceFieldRefLeftProcessor() {
	}

	public static InstanceFieldRefLeftProcessor v() {
		return processor;
	}

	@Override
	public void process(IBasicValue rightValue, AssignStmt stmt, Value leftOp, Value rightOp, ContextMessage context,
			GlobalMessage globalMessage) throws TorlavoNullPointerException {
		InstanceFieldRef fieldRef = (InstanceFieldRef) leftOp;
		// A base local bound to the null constant raises the analysis null-pointer exception
		// instead of storing anything.
		IBasicValue baseObject = context.getLocalToObject().get(fieldRef.getBase());
		if(baseObject instanceof BasicNullConstant) {
			throw new TorlavoNullPointerException(fieldRef.getBase());
		}
		// Each object gets its field map on the first write; a second write to the same field
		// overwrites the first.
		globalMessage.getNonStaticFieldToObject().putIfAbsent((AbstractRefHeapObject) baseObject, new HashMap<>());
		globalMessage.getNonStaticFieldToObject().get(baseObject).put(fieldRef.getField(), rightValue);
	}

}
