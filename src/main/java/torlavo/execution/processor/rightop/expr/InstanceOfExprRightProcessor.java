/*
 * Evaluates a Jimple `instanceof` expression into the int constant 1 (true) or 0 (false). Null,
 * string and class literals are judged by their own kind. Any other operand is looked up in the
 * context's local-to-object map and judged the same way by its abstract value. Strings and classes
 * are tested by asking ClassInheritanceProcess whether java.lang.String or java.lang.Class
 * inherits from the checked type. Remaining values are treated as heap objects and pass on an
 * exact type match or on inheritance.
 */
package torlavo.execution.processor.rightop.expr;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.AbstractHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.entity.value.reflect.BasicClassConstant;
import torlavo.entity.value.string.BasicStringConstant;
import torlavo.execution.processor.rightop.IRightOpProcessor;
import torlavo.util.ClassInheritanceProcess;

import soot.RefType;
import soot.Type;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.ClassConstant;
import soot.jimple.InstanceOfExpr;
import soot.jimple.IntConstant;
import soot.jimple.NullConstant;
import soot.jimple.StringConstant;

public class InstanceOfExprRightProcessor implements IRightOpProcessor {
	
	private static InstanceOfExprRightProcessor processor;
	
	private InstanceOfExprRightProcessor() {
		
	}
	
	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static InstanceOfExprRightProcessor v() {
		if (processor == null) {
			processor = new InstanceOfExprRightProcessor();
		}
		return processor;
	}

	@Override
	public IBasicValue getRightValue(final AssignStmt stmt, final Value rightOp,final  ContextMessage context,final GlobalMessage globalMessage) {
		InstanceOfExpr instanceOfExpr = (InstanceOfExpr)rightOp;
		Value operand = instanceOfExpr.getOp();
		// A null literal is an instance of no type, so the result is 0 whatever type is checked.
		if (operand instanceof NullConstant) {
			return new BasicNumericConstant(IntConstant.v(0));
		}
		else if (operand instanceof StringConstant) {
			// The operand's own type comes first and the checked type second, the same order used
			// for heap objects below, so the check passes when String inherits from the checked
			// type.
			if(ClassInheritanceProcess.isInheritedFromGivenClass(RefType.v("java.lang.String"), instanceOfExpr.getCheckType())){
				return new BasicNumericConstant(IntConstant.v(1));
			}
			else {
				return new BasicNumericConstant(IntConstant.v(0));
			}
		}
		else if (operand instanceof ClassConstant) {
			if(ClassInheritanceProcess.isInheritedFromGivenClass(RefType.v("java.lang.Class"), instanceOfExpr.getCheckType())){
				return new BasicNumericConstant(IntConstant.v(1));
			}
			else {
				return new BasicNumericConstant(IntConstant.v(0));
			}
		}
		// From here the operand is a local, so its abstract value is read from the context map
		// rather than from the expression itself.
		AbstractValue value = (AbstractValue)context.getLocalToObject().get(operand);
		// A local holding the abstract null gives 0, just as the null literal does above.
		if (value instanceof BasicNullConstant) {
			return new BasicNumericConstant(IntConstant.v(0));
		}
		else if (value instanceof BasicStringConstant) {
			if(ClassInheritanceProcess.isInheritedFromGivenClass(RefType.v("java.lang.String"), instanceOfExpr.getCheckType())){
				return new BasicNumericConstant(IntConstant.v(1));
			}
			else {
				return new BasicNumericConstant(IntConstant.v(0));
			}
		}
		else if (value instanceof BasicClassConstant) {
			if(ClassInheritanceProcess.isInheritedFromGivenClass(RefType.v("java.lang.Class"), instanceOfExpr.getCheckType())){
				return new BasicNumericConstant(IntConstant.v(1));
			}
			else {
				return new BasicNumericConstant(IntConstant.v(0));
			}
		}
		else {
			// Values of any other kind must be heap objects at this point, or this cast throws
			// ClassCastException.
			final AbstractHeapObject heapObject = (AbstractHeapObject) value;
			Type objType = heapObject.getType();
			Type checkType = instanceOfExpr.getCheckType();
			// An exact type match answers 1 without asking ClassInheritanceProcess.
			if (objType.equals(checkType)) {
				return new BasicNumericConstant(IntConstant.v(1));
			}else if (ClassInheritanceProcess.isInheritedFromGivenClass(objType, checkType)){
				return new BasicNumericConstant(IntConstant.v(1));
			}
			else {
				return new BasicNumericConstant(IntConstant.v(0));
			}
		}
	}
}
