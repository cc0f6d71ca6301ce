package torlavo.entity.value.heap;

import torlavo.entity.value.IBasicValue;

/**
 * A value that comes from a library call, unknown to the engine
 */
public interface ILibraryObject extends IBasicValue {
}
