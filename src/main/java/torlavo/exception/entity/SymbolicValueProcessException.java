package torlavo.exception.entity;

import torlavo.exception.AbstractTorlavoException;

/**
 * The engine could not build or process a symbolic value
 */
@SuppressWarnings("serial")
public class SymbolicValueProcessException extends AbstractTorlavoException {

	public SymbolicValueProcessException(String message) {
		super(message);
	}
}
