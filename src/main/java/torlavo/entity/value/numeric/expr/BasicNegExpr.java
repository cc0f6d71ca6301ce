/*
 * Symbolic negation that holds only the numeric value being negated.
 */
package torlavo.entity.value.numeric.expr;

import torlavo.entity.value.numeric.AbstractNumericValue;

/**
 * 取负表达式
 */
public class BasicNegExpr extends AbstractBasicNumericExpr {

	private AbstractNumericValue value;

	public BasicNegExpr(AbstractNumericValue value) {
		this.value = value;
	}
}
