/*
 * Represents a string literal as a heap object of type java.lang.String that also exposes the Soot
 * StringConstant it wraps. Equality and hashing use only the literal text, so two instances built
 * from constants with the same text compare equal and hash alike.
 */
package torlavo.entity.value.string;

import torlavo.entity.value.IBasicConstant;
import torlavo.entity.value.heap.AbstractHeapObject;

import soot.Scene;
import soot.jimple.Constant;
import soot.jimple.StringConstant;

/**
 * 基本字符串对象
 * 注意，在汇编和soot代码中，除去char[] 可以表示声明了的字符串
 * java.lang.String 代表字符串
 * 否则String大多使用StringBuilder或者StringBuffer等来替代，故一般情况没必要使用以String
 * 代表的BasicString
 */
public class BasicStringConstant extends AbstractHeapObject implements IBasicConstant{

	private StringConstant stringConstant;

	public void setStringValue(StringConstant stringValue) {
		this.stringConstant = stringValue;
	}

	public BasicStringConstant(StringConstant sc) {
		// The heap type is looked up in the Soot Scene, so the Scene must already hold the
		// java.lang.String class when this constructor runs.
		super(Scene.v().getSootClassUnsafe("java.lang.String").getType());
		this.stringConstant = sc;
	}
	
	@Override
	public int hashCode(){
		return this.stringConstant.value.hashCode();
	}
	
	@Override
	public boolean equals(Object o){
		if(o instanceof BasicStringConstant){
			return this.stringConstant.value.equals(((BasicStringConstant)o).stringConstant.value);
		}else{
			return false;
		}
	}

	@Override
	public Object getConstantValue() {
		return this.stringConstant.value;
	}

	@Override
	public Constant getConstantObject() {
		return this.stringConstant;
	}

}
