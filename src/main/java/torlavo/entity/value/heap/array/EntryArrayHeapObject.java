/*
 * Array heap object built from a type and a dimension count that adds only the IEntryObject marker
 * to the base array object.
 */
package torlavo.entity.value.heap.array;

import torlavo.entity.value.heap.IEntryObject;

import soot.Type;

/**
 * 入口数组: 入口方法的数组参数
 */
@SuppressWarnings("serial")
public class EntryArrayHeapObject extends AbstractArrayHeapObject implements IEntryObject {

	public EntryArrayHeapObject(Type type, int dimension) {
		super(type, dimension);
	}
}
