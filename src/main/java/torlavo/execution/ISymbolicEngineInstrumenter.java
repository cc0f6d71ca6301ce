/*
 * Declares three callbacks that receive the current Soot unit and the global message. They cover
 * the moments before and after a statement executes, and the processing of an exception raised
 * while running it.
 */
package torlavo.execution;

import torlavo.entity.GlobalMessage;
import torlavo.exception.AbstractTorlavoException;

import soot.Unit;

/**
 * Hooks into the symbolic engine, set with SymbolicConfiguration.setSymbolicInstrumenter
 */
public interface ISymbolicEngineInstrumenter {

	void onPreStmtExecution(Unit unit, GlobalMessage globalMessage);

	void onPostStmtExecution(Unit unit, GlobalMessage globalMessage);

	void onExceptionProcess(Unit unit, GlobalMessage globalMessage, AbstractTorlavoException exception);
}
