/*
 * Boxed short. A known value is widened to an int constant, so 300 is stored as IntConstant 300.
 * The statement-only constructor leaves it unknown.
 */
package torlavo.entity.value.heap.ref.boxing;

import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.jimple.IntConstant;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public class ShortHeapObject extends AbstractBoxingHeapObject {

	public ShortHeapObject(Stmt statement) {
		super(statement);
	}

	public ShortHeapObject(Stmt statement, short value) {
		super(statement, new BasicNumericConstant(IntConstant.v(value)));
	}
}
