package torlavo.entity;

import torlavo.entity.value.heap.AbstractHeapObject;

import java.util.Objects;

import soot.SootField;

/**
 * NonStaticField represents a field, which is not static, <br/>
 * <b>from</b> -- the object that the field belongs to <br/>
 * <b>to</b> -- the subordinate object that the field points <br/><br/>
 * <b>Note here:</b>
 * <ol>
 * <li>
 * if the field is not primitive type, the <code>subordinateObject</code> should be not null if it has been initialized
 * </li>
 * </ol>
 * */

public class NonStaticField{
	private AbstractHeapObject subordinateObject;
	private SootField theField;
	
	public NonStaticField(SootField sf, AbstractHeapObject theObject){
		this.theField = sf;
		this.subordinateObject = theObject;
	}
	
	/**
	 * @brief get the subordinate object of this field
	 */
	public AbstractHeapObject getSubordinateObject(){
		return subordinateObject;
	}
	
	public void setSubordinateObject(AbstractHeapObject subordinateObject) {
		this.subordinateObject = subordinateObject;
	}
	
	/**
	 * True once a subordinate object has been assigned, which for non-primitive fields marks
	 * initialization.
	 */
	public boolean isDesignatedObject(){
		if(subordinateObject != null) return true;
		else return false;
	}
	
	@Override
	public boolean equals(Object o){
		if(o instanceof NonStaticField){
			NonStaticField on = (NonStaticField) o;
			// Two fields with the same signature and no subordinate object compare equal, because
			// Objects.equals accepts two nulls.
			if(this.theField.getSignature().equals(on.theField.getSignature()) && Objects.equals(this.subordinateObject, on.subordinateObject))
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	@Override
	public int hashCode(){
		// Objects.hashCode yields 0 for a null subordinate object, keeping this consistent with
		// equals.
		return theField.equivHashCode() + Objects.hashCode(subordinateObject);
	}
}
