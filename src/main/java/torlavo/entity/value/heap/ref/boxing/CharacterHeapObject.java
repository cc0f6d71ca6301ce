/*
 * Boxed character. The char is widened to its code as an int constant, so 'A' is stored as
 * IntConstant 65. The statement-only constructor leaves it unknown.
 */
package torlavo.entity.value.heap.ref.boxing;

import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.jimple.IntConstant;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public class CharacterHeapObject extends AbstractBoxingHeapObject {

	public CharacterHeapObject(Stmt statement) {
		super(statement);
	}

	public CharacterHeapObject(Stmt statement, char value) {
		super(statement, new BasicNumericConstant(IntConstant.v(value)));
	}
}
