/*
 * Boxed byte. A known value is widened to an int constant, so -5 is stored as IntConstant -5. The
 * statement-only constructor leaves it unknown.
 */
package torlavo.entity.value.heap.ref.boxing;

import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.jimple.IntConstant;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public class ByteHeapObject extends AbstractBoxingHeapObject {

	public ByteHeapObject(Stmt statement) {
		super(statement);
	}

	public ByteHeapObject(Stmt statement, byte value) {
		super(statement, new BasicNumericConstant(IntConstant.v(value)));
	}
}
