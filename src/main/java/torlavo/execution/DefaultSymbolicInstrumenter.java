/*
 * Instrumenter whose three hooks (before a statement, after it and on an exception) all return
 * without doing anything.
 */
package torlavo.execution;

import torlavo.entity.GlobalMessage;
import torlavo.exception.AbstractTorlavoException;

import soot.Unit;

public class DefaultSymbolicInstrumenter implements ISymbolicEngineInstrumenter {

	@Override
	public void onPreStmtExecution(Unit unit, GlobalMessage globalMessage) {
	}

	@Override
	public void onPostStmtExecution(Unit unit, GlobalMessage globalMessage) {
	}

	@Override
	public void onExceptionProcess(Unit unit, GlobalMessage globalMessage, AbstractTorlavoException exception) {
	}
}
