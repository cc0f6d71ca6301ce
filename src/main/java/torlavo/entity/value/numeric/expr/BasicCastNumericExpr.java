/*
 * Symbolic numeric cast that holds the target Soot type and the operand value being converted.
 */
package torlavo.entity.value.numeric.expr;

import torlavo.entity.value.numeric.AbstractNumericValue;

import soot.Type;

/**
 * 数值类型转换表达式
 */
public class BasicCastNumericExpr extends AbstractBasicNumericExpr {

	private Type castType;
	private AbstractNumericValue value;

	public BasicCastNumericExpr(Type castType, AbstractNumericValue value) {
		this.castType = castType;
		this.value = value;
	}
}
