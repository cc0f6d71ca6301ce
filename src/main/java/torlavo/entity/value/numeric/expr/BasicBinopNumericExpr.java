/*
 * Holds one binary numeric expression as two numeric operands and an operator string, set together
 * by the constructor and each replaceable through its setter. The operator is kept as a raw
 * string; nothing here checks it or evaluates the expression.
 */
package torlavo.entity.value.numeric.expr;

import torlavo.entity.value.numeric.AbstractNumericValue;

/**
 * 基础数值表达式，存储的是binop 赋值语句，只含有二元运算符
 */
public class BasicBinopNumericExpr extends AbstractBasicNumericExpr{
	
	/**
	 * 运算符两边的变量值
	 */
	private AbstractNumericValue leftValue;
	private AbstractNumericValue rightValue;

	/**
	 * 运算符
	 */
	private String operator;

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public AbstractNumericValue getLeftValue() {
		return leftValue;
	}

	public void setLeftValue(AbstractNumericValue leftValue) {
		this.leftValue = leftValue;
	}

	public AbstractNumericValue getRightValue() {
		return rightValue;
	}

	public void setRightValue(AbstractNumericValue rightValue) {
		this.rightValue = rightValue;
	}

	/**
	 * Stores the arguments exactly as given, with no null checks, so a caller may pass null for
	 * either operand or for the operator.
	 */
	public BasicBinopNumericExpr(AbstractNumericValue leftValue , AbstractNumericValue rightValue , String operator){
		this.leftValue = leftValue;
		this.rightValue = rightValue;
		this.operator = operator;
	}
	
	public void printNumericExpr() {
	}

}
