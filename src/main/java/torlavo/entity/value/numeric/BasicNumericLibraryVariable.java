/*
 * Numeric value produced by a library call. It remembers only the assignment statement that
 * received it and carries the ILibraryObject marker.
 */
package torlavo.entity.value.numeric;

import torlavo.entity.value.heap.ILibraryObject;

import soot.jimple.AssignStmt;

/**
 * 库函数返回的基本类型值, 值未知
 */
@SuppressWarnings("serial")
public class BasicNumericLibraryVariable extends AbstractNumericValue implements ILibraryObject {

	private AssignStmt initStatement;

	public BasicNumericLibraryVariable(AssignStmt statement) {
		this.initStatement = statement;
	}
}
