/*
 * Exception for a null dereference on a path. Its message is the Soot value's string form followed
 * by " is null".
 */
package torlavo.exception.analysis;

import torlavo.exception.AbstractTorlavoException;

import soot.Value;

/**
 * 空指针异常: 某路径上被解引用的对象为null
 */
@SuppressWarnings("serial")
public class TorlavoNullPointerException extends AbstractTorlavoException {

	public TorlavoNullPointerException(Value base) {
		super(base + " is null");
	}
}
