/*
 * Boxed boolean. A known value is stored as an int constant, 1 for true and 0 for false. The
 * statement-only constructor leaves it unknown.
 */
package torlavo.entity.value.heap.ref.boxing;

import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.jimple.IntConstant;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public class BooleanHeapObject extends AbstractBoxingHeapObject {

	public BooleanHeapObject(Stmt statement) {
		super(statement);
	}

	public BooleanHeapObject(Stmt statement, boolean value) {
		super(statement, new BasicNumericConstant(IntConstant.v(value ? 1 : 0)));
	}
}
