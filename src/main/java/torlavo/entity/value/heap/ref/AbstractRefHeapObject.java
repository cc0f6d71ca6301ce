/*
 * Base of the ref heap objects in this package (entry, library and new), built either from a
 * statement or from a type alone; both constructors defer to AbstractHeapObject.
 */
package torlavo.entity.value.heap.ref;

import torlavo.entity.value.heap.AbstractHeapObject;

import soot.Type;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public abstract class AbstractRefHeapObject extends AbstractHeapObject {

	public AbstractRefHeapObject(Stmt statement) {
		super(statement);
	}

	public AbstractRefHeapObject(Type type) {
		super(type);
	}
}
