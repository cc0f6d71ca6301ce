/*
 * Boxed double. A known value is stored as a Soot DoubleConstant. The constructor taking only the
 * statement leaves the value null, meaning unknown.
 */
package torlavo.entity.value.heap.ref.boxing;

import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.jimple.DoubleConstant;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public class DoubleHeapObject extends AbstractBoxingHeapObject {

	public DoubleHeapObject(Stmt statement) {
		super(statement);
	}

	public DoubleHeapObject(Stmt statement, double value) {
		super(statement, new BasicNumericConstant(DoubleConstant.v(value)));
	}
}
