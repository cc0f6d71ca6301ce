/*
 * Base for symbolic array heap objects. It records the dimension count and marks the object as an
 * array. It reports the length either as the first stored dimension length of a NewArrayHeapObject
 * or as a symbolic length expression over this array.
 */
package torlavo.entity.value.heap.array;

import torlavo.entity.value.heap.AbstractHeapObject;
import torlavo.entity.value.numeric.AbstractNumericValue;
import torlavo.entity.value.numeric.expr.BasicLengthExpr;

import soot.ArrayType;
import soot.Type;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public abstract class AbstractArrayHeapObject extends AbstractHeapObject{

	private int dimension = -1;

	public int getDimension() {
		return dimension;
	}

	/**
	 * Assumes type holds a Soot ArrayType. baseType is the innermost element type, so int[][]
	 * gives int.
	 */
	public Type getBaseType() {
		return ((ArrayType) this.type).baseType;
	}

	public AbstractNumericValue getLength() {
		AbstractNumericValue length;
		if (this instanceof NewArrayHeapObject) {
			length = ((NewArrayHeapObject) this).getDimensionLengthList().get(0);
		} else {
			length = new BasicLengthExpr(this);
		}
		return length;
	}

	private void setDimension(int dimension) {
		this.dimension = dimension;
	}

	public AbstractArrayHeapObject(Stmt statement, int dimension) {
		super(statement);
		this.setDimension(dimension);
		this.isArrayObject = true;
	}

	public AbstractArrayHeapObject(Type type, int dimension) {
		super(type);
		this.setDimension(dimension);
		this.isArrayObject = true;
	}

	/**
	 * Sets the type directly and leaves dimension at its initial -1.
	 */
	public AbstractArrayHeapObject(Stmt statement, Type baseType) {
		super(statement);
		this.setType(baseType);
		this.isArrayObject = true;
	}




}
