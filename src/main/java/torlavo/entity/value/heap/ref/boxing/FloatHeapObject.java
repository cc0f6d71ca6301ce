/*
 * Boxed float. A known value is stored as a Soot FloatConstant and is not widened to double. The
 * statement-only constructor leaves the value null.
 */
package torlavo.entity.value.heap.ref.boxing;

import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.jimple.FloatConstant;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public class FloatHeapObject extends AbstractBoxingHeapObject {

	public FloatHeapObject(Stmt statement) {
		super(statement);
	}

	public FloatHeapObject(Stmt statement, float value) {
		super(statement, new BasicNumericConstant(FloatConstant.v(value)));
	}
}
