/*
 * Chooses the processor that stores an assigned value according to the kind of left operand:
 * local, instance field, array element or static field.
 */
package torlavo.execution.processor.leftop;

import soot.Local;
import soot.Value;
import soot.jimple.ArrayRef;
import soot.jimple.InstanceFieldRef;
import soot.jimple.StaticFieldRef;

public class LeftOpProcessorFactory {

	public static ILeftOpProcessor getLeftOpProcessor(Value leftOp) {
		if (leftOp instanceof Local) {
			return LocalLeftProcessor.v();
		}
		if (leftOp instanceof InstanceFieldRef) {
			return InstanceFieldRefLeftProcessor.v();
		}
		if (leftOp instanceof ArrayRef) {
			return ArrayRefLeftProcessor.v();
		}
		if (leftOp instanceof StaticFieldRef) {
			return StaticFieldRefLeftProcessor.v();
		}
		// Any other kind of left operand gives null, which the caller has to handle.
		return null;
	}
}
