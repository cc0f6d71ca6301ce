package torlavo.entity.value.numeric;

import torlavo.entity.value.heap.IEntryObject;

/**
 * 入口方法的基本类型参数, 值未知
 */
@SuppressWarnings("serial")
public class BasicNumericEntryVariable extends AbstractNumericValue implements IEntryObject {
}
