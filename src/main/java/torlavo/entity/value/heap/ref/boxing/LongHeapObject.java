/*
 * Boxed long. A known value is stored as a Soot LongConstant without narrowing. The statement-only
 * constructor leaves the value null.
 */
package torlavo.entity.value.heap.ref.boxing;

import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.jimple.LongConstant;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public class LongHeapObject extends AbstractBoxingHeapObject {

	public LongHeapObject(Stmt statement) {
		super(statement);
	}

	public LongHeapObject(Stmt statement, long value) {
		super(statement, new BasicNumericConstant(LongConstant.v(value)));
	}
}
