/*
 * Base of the boxed-primitive heap objects. Each subclass turns its primitive into the matching
 * Soot constant and passes it to the two-argument constructor. The statement-only constructor
 * leaves the value unknown.
 */
package torlavo.entity.value.heap.ref.boxing;

import torlavo.entity.value.heap.ref.NewRefHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.jimple.Stmt;

/**
 * 包装类对象, 其原始类型值以BasicNumericConstant保存, 未知时为null
 */
@SuppressWarnings("serial")
public abstract class AbstractBoxingHeapObject extends NewRefHeapObject {

	private BasicNumericConstant value = null;

	public AbstractBoxingHeapObject(Stmt statement) {
		super(statement);
	}

	public AbstractBoxingHeapObject(Stmt statement, BasicNumericConstant value) {
		super(statement);
		this.value = value;
	}

	public BasicNumericConstant getValue() {
		return value;
	}

	/**
	 * Can replace a known value or set it back to null, which marks it unknown again.
	 */
	public void setValue(BasicNumericConstant value) {
		this.value = value;
	}
}
