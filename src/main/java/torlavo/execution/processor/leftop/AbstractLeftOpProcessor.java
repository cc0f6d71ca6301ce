/*
 * Handles an assignment by first computing the value of its right operand and then letting a
 * subclass write that value into the place named by the left operand. The right-operand processor
 * is looked up for every statement, but a phi expression does not use it and instead gets a value
 * built from the left operand's type. Subclasses implement only the second process overload, which
 * receives the finished value.
 */
package torlavo.execution.processor.leftop;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.exception.AbstractTorlavoException;
import torlavo.exception.analysis.TorlavoArrayIndexOutOfBoundException;
import torlavo.exception.analysis.TorlavoNullPointerException;
import torlavo.execution.processor.rightop.IRightOpProcessor;
import torlavo.execution.processor.rightop.RightOpProcessorFactory;

import java.lang.reflect.InvocationTargetException;

import soot.Value;
import soot.jimple.AssignStmt;
import soot.shimple.PhiExpr;

/**
 * 左边的处理
 *
 */
public abstract class AbstractLeftOpProcessor implements ILeftOpProcessor {

	@Override
	public void process(AssignStmt stmt, Value leftOp, Value rightOp, ContextMessage context,
			GlobalMessage globalMessage) throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, ClassNotFoundException, CloneNotSupportedException, AbstractTorlavoException {
		// 右操作数不可能为空
		IRightOpProcessor processor = RightOpProcessorFactory.getRightOpProcessor(rightOp);
		IBasicValue rightValue = null;
		// A phi merges values from several control-flow paths, so no single operand is evaluated;
		// a value of the left operand's type is made for this statement instead.
		if(rightOp instanceof PhiExpr) {
			rightValue = AbstractValue.getLibraryObject(leftOp.getType(),stmt);
		}else {
			rightValue = processor.getRightValue(stmt,rightOp, context, globalMessage);
		}
		process(rightValue, stmt, leftOp, rightOp, context, globalMessage);
	}

	/**
	 * 由具体的实现进行分发
	 * 
	 * @param rightValue
	 * @param stmt
	 * @param leftOp
	 * @param rightOp
	 * @param context
	 * @param globalMessage
	 * @throws TorlavoArrayIndexOutOfBoundException 
	 * @throws TorlavoNullPointerException 
	 */
	abstract public void process(IBasicValue rightValue, AssignStmt stmt, Value leftOp, Value rightOp,
			ContextMessage context, GlobalMessage globalMessage) throws TorlavoNullPointerException, TorlavoArrayIndexOutOfBoundException;

}
