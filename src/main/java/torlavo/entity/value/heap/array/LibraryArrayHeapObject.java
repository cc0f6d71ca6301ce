/*
 * Array heap object carrying the ILibraryObject marker. It is built from the assignment statement
 * that received it plus either a dimension count or a type, and both constructors pass straight to
 * the base class.
 */
package torlavo.entity.value.heap.array;

import torlavo.entity.value.heap.ILibraryObject;

import soot.Type;
import soot.jimple.AssignStmt;

/**
 * 库函数返回的数组
 */
@SuppressWarnings("serial")
public class LibraryArrayHeapObject extends AbstractArrayHeapObject implements ILibraryObject {

	public LibraryArrayHeapObject(AssignStmt statement, int dimension) {
		super(statement, dimension);
	}

	public LibraryArrayHeapObject(AssignStmt statement, Type type) {
		super(statement, type);
	}
}
