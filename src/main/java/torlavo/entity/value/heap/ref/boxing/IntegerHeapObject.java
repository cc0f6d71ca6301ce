/*
 * Boxed integer. A known value is stored directly as a Soot IntConstant. The constructor taking
 * only the statement leaves the value null, meaning unknown.
 */
package torlavo.entity.value.heap.ref.boxing;

import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.jimple.IntConstant;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public class IntegerHeapObject extends AbstractBoxingHeapObject {

	public IntegerHeapObject(Stmt statement) {
		super(statement);
	}

	public IntegerHeapObject(Stmt statement, int value) {
		super(statement, new BasicNumericConstant(IntConstant.v(value)));
	}
}
