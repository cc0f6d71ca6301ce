/*
 * Ref heap object built from the statement that produced it and tagged with the ILibraryObject
 * marker.
 */
package torlavo.entity.value.heap.ref;

import torlavo.entity.value.heap.ILibraryObject;

import soot.jimple.Stmt;

/**
 * 库函数返回的对象
 */
@SuppressWarnings("serial")
public class LibraryRefHeapObject extends AbstractRefHeapObject implements ILibraryObject {

	public LibraryRefHeapObject(Stmt statement) {
		super(statement);
	}
}
