/*
 * Array heap object that keeps one symbolic length per dimension. The dimension count handed to
 * the base class is the size of that list, so a list of two lengths gives a two-dimensional array.
 */
package torlavo.entity.value.heap.array;

import torlavo.entity.value.numeric.AbstractNumericValue;

import java.util.List;

import soot.Type;
import soot.jimple.AssignStmt;

/**
 * 程序中new出的数组, 记录每一维的长度
 */
@SuppressWarnings("serial")
public class NewArrayHeapObject extends AbstractArrayHeapObject {

	private List<AbstractNumericValue> dimensionLengthList;

	/**
	 * A null list throws NullPointerException at size() before anything is stored.
	 */
	public NewArrayHeapObject(AssignStmt statement, List<AbstractNumericValue> dimensionLengthList) {
		super(statement, dimensionLengthList.size());
		this.dimensionLengthList = dimensionLengthList;
	}

	public NewArrayHeapObject(AssignStmt statement, List<AbstractNumericValue> dimensionLengthList, Type type) {
		this(statement, dimensionLengthList);
		this.setType(type);
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this object's lengths.
	 */
	public List<AbstractNumericValue> getDimensionLengthList() {
		return dimensionLengthList;
	}
}
