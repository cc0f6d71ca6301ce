/*
 * Ref heap object identified only by its creating statement; the boxing objects extend it.
 */
package torlavo.entity.value.heap.ref;

import soot.jimple.Stmt;

/**
 * 程序中new出的对象
 */
@SuppressWarnings("serial")
public class NewRefHeapObject extends AbstractRefHeapObject {

	public NewRefHeapObject(Stmt statement) {
		super(statement);
	}
}
