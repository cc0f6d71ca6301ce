/*
 * Symbolic length of an array, holding a reference to the array object whose length it stands for.
 */
package torlavo.entity.value.numeric.expr;

import torlavo.entity.value.heap.array.AbstractArrayHeapObject;

/**
 * 长度未知的数组的长度
 */
public class BasicLengthExpr extends AbstractBasicNumericExpr {

	private AbstractArrayHeapObject arrayObject;

	public BasicLengthExpr(AbstractArrayHeapObject arrayObject) {
		this.arrayObject = arrayObject;
	}
}
