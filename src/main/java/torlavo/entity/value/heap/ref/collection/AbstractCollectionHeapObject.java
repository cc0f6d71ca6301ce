/*
 * Common base for collection heap objects that just passes the creating statement up to
 * NewRefHeapObject.
 */
package torlavo.entity.value.heap.ref.collection;

import torlavo.entity.value.heap.ref.NewRefHeapObject;

import soot.jimple.Stmt;

@SuppressWarnings("serial")
public abstract class AbstractCollectionHeapObject extends NewRefHeapObject{
	public AbstractCollectionHeapObject(Stmt statement) {
        super(statement);
    }
}
