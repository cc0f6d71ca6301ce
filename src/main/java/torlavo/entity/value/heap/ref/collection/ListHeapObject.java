/*
 * Models a java.util.List symbolically by keeping the analysed element values in a real ArrayList
 * and applying each list operation to it. Results that would be booleans or ints come back as
 * BasicNumericConstant over IntConstant, with true as 1 and false as 0, so they can flow back into
 * the symbolic state. Operations that take an index check bounds first and throw
 * TorlavoArrayIndexOutOfBoundException rather than letting ArrayList fail.
 */
package torlavo.entity.value.heap.ref.collection;

import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.ref.NewRefHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.exception.analysis.TorlavoArrayIndexOutOfBoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soot.BooleanType;
import soot.RefType;
import soot.Scene;
import soot.SootClass;
import soot.Type;
import soot.jimple.IntConstant;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public class ListHeapObject extends AbstractCollectionHeapObject{

	/**
	 * remove, indexOf and contains find elements through the values' equals.
	 */
	private List<IBasicValue> list= new ArrayList<>();

	public ListHeapObject(Stmt statement) {
		super(statement);
	}

	public IBasicValue add(IBasicValue value){
		boolean b = list.add(value);
		int result = b?1:0;
		return new BasicNumericConstant(IntConstant.v(result));
	}

	public void add(IntConstant indexV, IBasicValue obj) throws TorlavoArrayIndexOutOfBoundException{
		// Uses greaterThan rather than greaterThanOrEqual, so index == size is accepted as an
		// append. With 3 elements, index 3 inserts at the end, while index 4 throws.
		IntConstant result = (IntConstant) indexV.greaterThan(IntConstant.v(list.size()));
		if(result.value == 1 || indexV.value < 0) {
			throw new TorlavoArrayIndexOutOfBoundException("index: "+indexV.toString() +" Size: "+list.size() + " In :");
		}
		list.add(indexV.value,obj);
	}
	
	public IBasicValue remove(IBasicValue obj){
		if(obj instanceof NewRefHeapObject) {
			NewRefHeapObject refObject = (NewRefHeapObject)obj;
			Type type = refObject.getType();
			SootClass sootClass = Scene.v().getSootClass(type.toString());
			sootClass.getMethodUnsafe("equals", Arrays.asList(new Type[]{RefType.v("java.lang.Object")}), BooleanType.v());
		}
		boolean b = list.remove(obj);
		int result = b? 1 : 0;
		return new BasicNumericConstant(IntConstant.v(result));
	}

	public IBasicValue remove(IntConstant indexV) throws TorlavoArrayIndexOutOfBoundException{
		checkIndex(indexV);
		// Returns the removed element itself, not a numeric flag as remove(IBasicValue) does.
		return list.remove(indexV.value);
	}

	public IBasicValue get(IntConstant indexV) throws TorlavoArrayIndexOutOfBoundException{
		checkIndex(indexV);
		return list.get(indexV.value);
	}

	public IBasicValue indexOf(IBasicValue o){
		return new BasicNumericConstant(IntConstant.v(list.indexOf(o)));
	}

	public IBasicValue set(IntConstant indexV,IBasicValue obj) throws TorlavoArrayIndexOutOfBoundException{
		checkIndex(indexV);
		return list.set(indexV.value,obj);
	}

	public BasicNumericConstant size(){
		return new BasicNumericConstant(IntConstant.v(list.size()));
	}

	public BasicNumericConstant isEmpty(){
		boolean b = list.isEmpty();
		int result =b?1:0;
		return new BasicNumericConstant(IntConstant.v(result));
	}

	public BasicNumericConstant contains(IBasicValue o){
		boolean b = list.contains(o);
		int result =b?1:0;
		return new BasicNumericConstant(IntConstant.v(result));
	}

	public void clear(){
		list.clear();
	}

	/**
	 * Valid indexes are 0 to size-1, so with 3 elements index 3 throws here even though add
	 * accepts it. greaterThanOrEqual yields IntConstant 1 for true, which is the value tested.
	 */
	public void checkIndex(IntConstant indexV) throws TorlavoArrayIndexOutOfBoundException{
		IntConstant result = (IntConstant) indexV.greaterThanOrEqual(IntConstant.v(list.size()));
		if(result.value == 1 || indexV.value < 0) {
			throw new TorlavoArrayIndexOutOfBoundException("index: "+indexV.toString() +" Size: "+list.size()+" In :");
		}
	}
}
