/*
 * Queue heap object that only passes its creating statement to the collection base and stores no
 * elements.
 */
package torlavo.entity.value.heap.ref.collection;

import soot.jimple.Stmt;

public class QueueHeapObject extends AbstractCollectionHeapObject{

    public QueueHeapObject(Stmt statement) {
        super(statement);
    }

}
