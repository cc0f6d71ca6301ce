package torlavo.entity.value.heap;

import torlavo.entity.value.IBasicValue;

/**
 * A value that comes from outside the analysed code: an entry parameter or this
 */
public interface IEntryObject extends IBasicValue {
}
