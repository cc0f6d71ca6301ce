/*
 * Wraps a Soot NumericConstant as a basic constant value: equality and hashing delegate to the
 * wrapped constant, and the value can be read either as the Soot constant object or as a boxed
 * Java number.
 */
package torlavo.entity.value.numeric;

import torlavo.entity.value.IBasicConstant;

import soot.jimple.Constant;
import soot.jimple.DoubleConstant;
import soot.jimple.FloatConstant;
import soot.jimple.IntConstant;
import soot.jimple.LongConstant;
import soot.jimple.NumericConstant;

/**
 * 对象属性存储的基本数值类型，用数值型常量来记录
 */
public class BasicNumericConstant extends AbstractNumericValue implements IBasicConstant {

	private NumericConstant numericConstant;

	public NumericConstant getNumericValue() {
		return numericConstant;
	}

	public void setNumericValue(NumericConstant value) {
		this.numericConstant = value;
	}

	public BasicNumericConstant(NumericConstant nc) {
		this.numericConstant = nc;
	}
	
	@Override
	public int hashCode(){
		return this.numericConstant.hashCode();
	}
	
	@Override
	public boolean equals(Object o){
		// Equal only when the wrapped constants are equal by their own equals; any other type,
		// null included, gives false.
		if(o instanceof BasicNumericConstant){
			if(this.numericConstant.equals(((BasicNumericConstant) o).numericConstant))
				return true;
			else
				return false;
		}else{
			return false;
		}
	}

	@Override
	public Object getConstantValue() {
		// Unboxes by concrete subtype, e.g. an IntConstant of 5 gives Integer 5; any other
		// NumericConstant subtype yields null.
		if(numericConstant instanceof IntConstant){
			return ((IntConstant)numericConstant).value;
		}else if(numericConstant instanceof LongConstant){
			return ((LongConstant)numericConstant).value;
		}else if(numericConstant instanceof DoubleConstant){
			return ((DoubleConstant)numericConstant).value;
		}else if(numericConstant instanceof FloatConstant){
			return ((FloatConstant)numericConstant).value;
		}else{
			return null;
		}
	}

	@Override
	public Constant getConstantObject() {
		return this.numericConstant;
	}

}
