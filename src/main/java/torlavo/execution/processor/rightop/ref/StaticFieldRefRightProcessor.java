package torlavo.execution.processor.rightop.ref;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.reflect.BasicClassConstant;
import torlavo.exception.entity.SymbolicValueProcessException;
import torlavo.execution.processor.rightop.IRightOpProcessor;
import torlavo.util.ClassInheritanceProcess;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.StaticFieldRef;

/**
 * This processor is designed for processing static field reference
 *
 */
public class StaticFieldRefRightProcessor implements IRightOpProcessor {

	private static StaticFieldRefRightProcessor processor;

	private StaticFieldRefRightProcessor() {

	}

	public static StaticFieldRefRightProcessor v() {
		if (processor == null) {
			processor = new StaticFieldRefRightProcessor();
		}
		return processor;
	}
	
	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException{
		// rightOp instanceof StaticFieldRef
		StaticFieldRef sfr = (StaticFieldRef) rightOp;
		/*
		 * static fields of system classes that have no value yet get one by
		 * lazy initialization
		 */ 
		if (ClassInheritanceProcess.isClassInSystemPackage(sfr.getField().getDeclaringClass().getName())
				&& globalMessage.getStaticFieldToObject().get(sfr.getField()) == null) {
			staticRefLazyInitialization(sfr, stmt, globalMessage);
		}
		return globalMessage.getStaticFieldToObject().getOrDefault(sfr.getField(),
				AbstractValue.getDefaultPrimTypeValue(sfr.getField().getType().toString()));
	}
	
	private void staticRefLazyInitialization(StaticFieldRef sfr, AssignStmt stmt, GlobalMessage globalMessage)
			throws SymbolicValueProcessException {
		/*
		 * XX.TYPE(java.lang.Class) becomes the class constant of the declaring class,
		 * any other field a library object of its type
		 */
		IBasicValue value = null;
		if (sfr.getField().getName().equals("TYPE") && sfr.getField().getType().toString().equals("java.lang.Class")) {
			value =  BasicClassConstant.fromType(sfr.getField().getDeclaringClass().getType());
		} else {
			value = AbstractValue.getLibraryObject(sfr.getField().getType(), stmt);
		}
		globalMessage.getStaticFieldToObject().put(sfr.getField(), value);
	}
}
