package torlavo.entity.value.numeric;

import torlavo.entity.value.AbstractValue;

/**
 * 数值类型的符号值
 */
@SuppressWarnings("serial")
public abstract class AbstractNumericValue extends AbstractValue {
}
