/*
 * Ref heap object built from a type alone, with no statement, and tagged with the IEntryObject
 * marker.
 */
package torlavo.entity.value.heap.ref;

import torlavo.entity.value.heap.IEntryObject;

import soot.Type;

/**
 * 入口对象: 入口方法的参数或this
 */
@SuppressWarnings("serial")
public class EntryRefHeapObject extends AbstractRefHeapObject implements IEntryObject {

	public EntryRefHeapObject(Type type) {
		super(type);
	}
}
