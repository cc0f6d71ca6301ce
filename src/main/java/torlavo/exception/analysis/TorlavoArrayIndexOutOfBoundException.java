/*
 * Exception for a path that indexes an array out of bounds; it carries only the given message.
 */
package torlavo.exception.analysis;

import torlavo.exception.AbstractTorlavoException;

/**
 * 数组越界异常
 */
@SuppressWarnings("serial")
public class TorlavoArrayIndexOutOfBoundException extends AbstractTorlavoException {

	public TorlavoArrayIndexOutOfBoundException(String message) {
		super(message);
	}
}
