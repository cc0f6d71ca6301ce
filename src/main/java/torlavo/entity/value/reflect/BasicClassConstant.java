/*
 * Wraps a Soot ClassConstant as a constant value, exposing both the wrapped constant object and
 * its value field. The static factory maps each of eight wrapper class types to the class constant
 * of its matching primitive type, and any other type to a class constant of that type itself.
 */
package torlavo.entity.value.reflect;

import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicConstant;

import soot.BooleanType;
import soot.ByteType;
import soot.CharType;
import soot.DoubleType;
import soot.FloatType;
import soot.IntType;
import soot.LongType;
import soot.ShortType;
import soot.Type;
import soot.jimple.ClassConstant;
import soot.jimple.Constant;

/**
 * 类型元数据常量
 */
public class BasicClassConstant extends AbstractValue implements IBasicConstant{
	
	private ClassConstant classConstant;

	public ClassConstant getClassConstant() {
		return classConstant;
	}

	public BasicClassConstant(ClassConstant theConstant){
		this.classConstant = theConstant;
	}
	
	@Override
	public Object getConstantValue() {
		// Returns the raw string value field of the wrapped Soot constant, not a Type object.
		return this.classConstant.value;
	}

	@Override
	public Constant getConstantObject() {
		return this.classConstant;
	}
	
	/**
	 * 根据传入type生成ClassConstant对象，
	 * 若type为boolean，byte，char.等基本类型的
	 * 包装类，则返回对应的基本类型ClassConstant
	 * 若为普通的class，则返回对应的ClassConstant
	 * @param type 传入的类型
	 * @return 对应的BasicClassConstant对象
	 */
	public static BasicClassConstant fromType(Type type){
		// Matching is by the type's printed name, so only the exact fully qualified wrapper names
		// below reach a primitive case; for example a type printing as java.lang.Integer yields
		// the constant for int, while java.lang.String falls to the default.
		String stringType = type.toString();
		//若传入的参数类型为基本类型的包装类，则返回这个基本类型的ClassConstant对象
		//若为普通的类，则返回以这个类的引用类型type返回ClassConstant对象
		switch(stringType){
			case "java.lang.Boolean":
				return new BasicClassConstant(ClassConstant.fromType(BooleanType.v()));
			case "java.lang.Byte":
				return new BasicClassConstant(ClassConstant.fromType(ByteType.v()));
			case "java.lang.Character":
				return new BasicClassConstant(ClassConstant.fromType(CharType.v()));
			case "java.lang.Short":
				return new BasicClassConstant(ClassConstant.fromType(ShortType.v()));
			case "java.lang.Integer":
				return new BasicClassConstant(ClassConstant.fromType(IntType.v()));
			case "java.lang.Float":
				return new BasicClassConstant(ClassConstant.fromType(FloatType.v()));
			case "java.lang.Double":
				return new BasicClassConstant(ClassConstant.fromType(DoubleType.v()));
			case "java.lang.Long":
				return new BasicClassConstant(ClassConstant.fromType(LongType.v()));
			default:
				return new BasicClassConstant(ClassConstant.fromType(type));
		}
	}

}
