package torlavo.execution.processor.rightop.ref;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.ref.AbstractRefHeapObject;
import torlavo.entity.value.heap.ref.NewRefHeapObject;
import torlavo.exception.analysis.TorlavoNullPointerException;
import torlavo.exception.entity.SymbolicValueProcessException;
import torlavo.execution.processor.rightop.IRightOpProcessor;

import java.util.HashMap;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.InstanceFieldRef;

/**
 * This processor is designed for processing right instance field reference
 * 
 *
 */
public class InstanceFieldRefRightProcessor implements IRightOpProcessor {
	
	private static InstanceFieldRefRightProcessor processor;

	private InstanceFieldRefRightProcessor() {
		
	}

	public static InstanceFieldRefRightProcessor v() {
		if (processor == null) {
			processor = new InstanceFieldRefRightProcessor();
		}
		return processor;
	}
	
	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException, TorlavoNullPointerException {
		InstanceFieldRef fieldRef = (InstanceFieldRef) rightOp;
		IBasicValue subordinateObject = context.getLocalToObject().get(fieldRef.getBase()); 
		if(subordinateObject instanceof BasicNullConstant) {
			throw new TorlavoNullPointerException(fieldRef.getBase());
		}
		/*
		 * if subordinate object == new object(in program), a field that has not been assigned yet
		 * gets the default value of its type.
		 */
		if (subordinateObject instanceof NewRefHeapObject) {
			globalMessage.getNonStaticFieldToObject().putIfAbsent((AbstractRefHeapObject) subordinateObject, new HashMap<>());
			return globalMessage.getNonStaticFieldToObject().get(subordinateObject).getOrDefault(fieldRef.getField(), AbstractValue.getDefaultPrimTypeValue(fieldRef.getField().getType().toString()));
		} else {
			/*
			 * if the subordinate object is not a new object(in program), the obtained field reference is a library object of the fieldRef's type
			 */
			return AbstractValue.getLibraryObject(fieldRef.getType(), stmt);
		}
	}

}
