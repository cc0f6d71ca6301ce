package torlavo.entity;

import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.array.AbstractArrayHeapObject;
import torlavo.entity.value.heap.array.EntryArrayHeapObject;
import torlavo.entity.value.heap.array.LibraryArrayHeapObject;
import torlavo.entity.value.heap.array.NewArrayHeapObject;
import torlavo.entity.value.numeric.AbstractNumericValue;
import torlavo.exception.entity.SymbolicValueProcessException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soot.ArrayType;
import soot.jimple.AssignStmt;

/**
 * BasicArrayRef represents basic elements of an array.
 * An element of a multi-dimensional array is itself an array object; an element of a
 * one-dimensional array is a primitive or entry value.
 */
public class BasicArrayRef{
	private AbstractArrayHeapObject arrayObject;
	private AbstractNumericValue index;
	
	/**
	 * @return the arrayObject
	 */
	public AbstractArrayHeapObject getArrayObject() {
		return arrayObject;
	}
	
	/**
	 * @param arrayObject the arrayObject to set
	 */
	public void setArrayObject(AbstractArrayHeapObject arrayObject) {
		this.arrayObject = arrayObject;
	}
	
	/**
	 * @return the index
	 */
	public AbstractNumericValue getIndex() {
		return index;
	}
	
	/**
	 * @param index the index to set
	 */
	public void setIndex(AbstractNumericValue index) {
		this.index = index;
	}
	
	public BasicArrayRef(AbstractArrayHeapObject object, AbstractNumericValue index){
		this.arrayObject = object;
		this.index = index;
	}
	
	public IBasicValue getValue(AssignStmt stmt, ContextMessage context, GlobalMessage globalMessage) throws SymbolicValueProcessException{
		// Creates the element map for this array on its first access, so the lookups below never
		// dereference a missing map. Elements are keyed by index value, so equal index values
		// share one element.
		globalMessage.getArrayRefToObject().putIfAbsent(arrayObject, new HashMap<AbstractNumericValue, IBasicValue>());
		// Only an index with no stored element is initialized; a later access returns the value
		// already stored.
		if(globalMessage.getArrayRefToObject().get(arrayObject).get(index) == null)
			arrayLazyInitilization(stmt, globalMessage);
		// May still be null when no default value could be built for the element.
		return globalMessage.getArrayRefToObject().get(arrayObject).get(index);
	}
	
	/**
	 * When an array element is accessed firstly, it should be initialized
	 */
	private void arrayLazyInitilization(AssignStmt stmt, GlobalMessage globalMessage) throws SymbolicValueProcessException{
		IBasicValue defaultValue = null;
		AbstractArrayHeapObject arrayObject = getArrayObject();
		// check if the element of the current type is primitive values or array objects
		if(arrayObject.getDimension() > 1)
			defaultValue = getInnerArrayObject(arrayObject);
		else
			defaultValue = getArrayRefValue(arrayObject);
		// putIfAbsent keeps any element already stored, and a null default is never stored.
		if(defaultValue != null)
			globalMessage.getArrayRefToObject().get(this.arrayObject).putIfAbsent(this.index, defaultValue);
	}
	
	/**
	 * New default array primitive element for NewArrayHeapObject, and construct <code>Entry Object Heap</code> for other types of array heap object
	 */
	private IBasicValue getArrayRefValue(AbstractArrayHeapObject arrayObject) throws SymbolicValueProcessException{
		if(arrayObject instanceof NewArrayHeapObject){
			return AbstractValue.getDefaultPrimTypeValue(arrayObject.getBaseType().toString());
		}
		else{
			return AbstractValue.getEntryValue(arrayObject.getBaseType());
		}			
	}
	
	/**
	 * Construct an array object whose component type is ArrayType and dimension is one layer lower
	 */
	private AbstractArrayHeapObject getInnerArrayObject(AbstractArrayHeapObject arrayObject){
		if(arrayObject instanceof NewArrayHeapObject){
			// The inner array drops the outermost length; for lengths [3, 4, 5] the element gets
			// [4, 5] and an array type of the same base type with dimension 2.
			List<AbstractNumericValue> lengthList = ((NewArrayHeapObject) arrayObject).getDimensionLengthList();
			return new NewArrayHeapObject((AssignStmt)arrayObject.getInitStatement(),
					lengthList.subList(1, lengthList.size()), ArrayType.v(arrayObject.getBaseType(), lengthList.size() - 1));
		}
		else if(arrayObject instanceof EntryArrayHeapObject){
			// Each nesting level lowers the dimension by one until elements become basic values.
			return new EntryArrayHeapObject(arrayObject.getType(), arrayObject.getDimension() - 1);
		}
		else{
			return new LibraryArrayHeapObject((AssignStmt)arrayObject.getInitStatement(), arrayObject.getDimension() - 1);
		}
	}
	
	@Override
	public int hashCode(){
		// Uses the same two fields as equals; changing them through the setters while this
		// instance is a hash key makes it unreachable.
		return arrayObject.hashCode() + index.hashCode();
	}
	
	@Override
	public boolean equals(Object o){
		if(o instanceof BasicArrayRef){
			if(this.arrayObject.equals(((BasicArrayRef) o).arrayObject) && this.index.equals(((BasicArrayRef) o).index))
				return true;
			else return false;
		}
		else return false;
	}
}
