/*
 * Exception for a path where a reflective call gets invalid arguments; it carries only a message.
 */
package torlavo.exception.analysis;

import torlavo.exception.AbstractTorlavoException;

/**
 * 反射调用的参数非法
 */
@SuppressWarnings("serial")
public class ReflectionInvalidArgumentException extends AbstractTorlavoException {

	public ReflectionInvalidArgumentException(String message) {
		super(message);
	}
}
