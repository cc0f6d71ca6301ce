package torlavo.execution.processor.leftop;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.exception.AbstractTorlavoException;
import torlavo.exception.analysis.TorlavoClassCastException;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.exception.entity.SymbolicValueProcessException;

import java.lang.reflect.InvocationTargetException;

import soot.Value;
import soot.jimple.AssignStmt;

/**
 * 处理赋值语句等号左边的操作数
 *
 */
public interface ILeftOpProcessor{

	/**
	 * 处理等号左边一个特定类型VALUE
	 * 
	 * @param stmt
	 * @param leftOp
	 * @param rightOp
	 * @param context
	 * @param globalMessage
	 * @throws CloneNotSupportedException 
	 */
	public void process(AssignStmt stmt, Value leftOp, Value rightOp, ContextMessage context,
			GlobalMessage globalMessage) throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, ClassNotFoundException,
			ReflectionInvalidArgumentException, SymbolicValueProcessException, TorlavoClassCastException, CloneNotSupportedException, AbstractTorlavoException;
}
