package torlavo.entity.value.numeric.expr;

import torlavo.entity.value.numeric.AbstractNumericValue;

/**
 * 由操作数组成的数值表达式
 */
@SuppressWarnings("serial")
public abstract class AbstractBasicNumericExpr extends AbstractNumericValue {
}
