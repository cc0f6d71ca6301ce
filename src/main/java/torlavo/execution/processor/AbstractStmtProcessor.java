/*
 * Base class for the per-statement handlers of the symbolic execution. Each subclass applies one
 * Jimple statement's effect to the context in process and picks the next units to run in
 * getSuccedUnit. getSucceedUnitInICFG forwards to getSuccedUnit unchanged, so subclasses override
 * only the latter.
 */
package torlavo.execution.processor;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.exception.AbstractTorlavoException;
import torlavo.exception.analysis.TorlavoArrayIndexOutOfBoundException;
import torlavo.exception.analysis.TorlavoClassCastException;
import torlavo.exception.analysis.TorlavoNullPointerException;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.exception.entity.SymbolicValueProcessException;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import soot.Unit;
import soot.jimple.Stmt;

public abstract class AbstractStmtProcessor implements IStmtProcessor {
	
	@Override
	public abstract void process(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, ClassNotFoundException, InstantiationException, ReflectionInvalidArgumentException, SymbolicValueProcessException, TorlavoClassCastException, CloneNotSupportedException, TorlavoNullPointerException, TorlavoArrayIndexOutOfBoundException, AbstractTorlavoException;

	/**
	 * Forwards to the subclass's getSuccedUnit. The subclasses shown here may return
	 * intra-procedural successors or the heads of a callee or static initializer, which explains
	 * the interprocedural name.
	 */
	public List<Unit> getSucceedUnitInICFG(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException {
		return getSuccedUnit(currentStmt, context, globalMessage);
	}
	
	public abstract List<Unit> getSuccedUnit(Stmt currentStmt, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException;
	
}
