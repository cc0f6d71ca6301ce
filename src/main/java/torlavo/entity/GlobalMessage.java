package torlavo.entity;

import torlavo.config.SymbolicConfiguration;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.array.AbstractArrayHeapObject;
import torlavo.entity.value.heap.ref.AbstractRefHeapObject;
import torlavo.entity.value.numeric.AbstractNumericValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import soot.SootClass;
import soot.SootField;
import soot.SootMethod;

/**
 * GlobalMessage is used to store the global message in the symbolic execution
 * @see torlavo.entity.ContextMessage
 */
public final class GlobalMessage implements Cloneable{
	private IBasicValue returnValue = null;// when reaching method end, returnValue is the return symbolic value
	private List<String> stmtList = new ArrayList<String>(); // unit list
	private Map<SootMethod, Integer> methodToInvokedTime = new HashMap<SootMethod, Integer>(); // store every method & its nested time
	private Stack<ContextMessage> contextStack = new Stack<ContextMessage>(); // context stack
	private HashSet<SootClass> visitedClass = new HashSet<SootClass>(); // avoid to visit the class twice
	private Map<AbstractArrayHeapObject, Map<AbstractNumericValue, IBasicValue>> arrayRefToObject = new HashMap<AbstractArrayHeapObject, Map<AbstractNumericValue, IBasicValue>>(); // the relation between arrayRef and allocated objects
	private Map<AbstractRefHeapObject, Map<SootField, IBasicValue>> nonStaticFieldToObject = new HashMap<AbstractRefHeapObject, Map<SootField, IBasicValue>>(); // the relation between allocated objects and their non-static fields.
	private HashMap<SootField, IBasicValue> staticFieldToObject = new HashMap<SootField, IBasicValue>(); // the relation between static fields and their values
	private Map<IBasicValue, AbstractTypeState> objectToTypeState = new HashMap<IBasicValue, AbstractTypeState>();
	
	/**
	 * @return the visitedClass
	 */
	public Set<SootClass> getVisitedClass() {
		return visitedClass;
	}
	
	
	/**
	 * @return the returnValue
	 */
	public IBasicValue getReturnValue() {
		return returnValue;
	}

	/**
	 * @return the objectToTypeState
	 */
	public Map<IBasicValue, AbstractTypeState> getObjectToTypeState() {
		return objectToTypeState;
	}


	/**
	 * @return the arrayRefToObject
	 */
	public Map<AbstractArrayHeapObject, Map<AbstractNumericValue, IBasicValue>> getArrayRefToObject() {
		return arrayRefToObject;
	}


	/**
	 * @param returnValue the returnValue to set
	 */
	public void setReturnValue(IBasicValue returnValue) {
		this.returnValue = returnValue;
	}


	/**
	 * @brief get the unit list
	 * @return the stmtList
	 */
	public List<String> getStmtList() {
		return stmtList;
	}

	/**
	 * @brief get the object to its fields map<because the field is the pointer to other objects>
	 * @return the nonStaticFieldToObject
	 */
	public Map<AbstractRefHeapObject, Map<SootField, IBasicValue>> getNonStaticFieldToObject(){
		return nonStaticFieldToObject;
	}
	
	/**
	 * @return the staticFieldToObject
	 */
	public Map<SootField, IBasicValue> getStaticFieldToObject() {
		return staticFieldToObject;
	}


	/**
	 * @return the contextStack
	 */
	public Stack<ContextMessage> getContextStack() {
		return contextStack;
	}


	/**
	 * @param contextStack the contextStack to set
	 */
	public void setContextStack(Stack<ContextMessage> contextStack) {
		this.contextStack = contextStack;
	}
	
	/**
	 * Push a new context into context stack and update the invoke time of a method
	 */
	public void pushNewContext(ContextMessage context){
		this.contextStack.push(context);
		int invokedTime = methodToInvokedTime.getOrDefault(context.getMethod(), 0);
		methodToInvokedTime.put(context.getMethod(), invokedTime + 1);
	}
	
	/**
	 * Pop the top context of the stack and update the invoke tiem of a method
	 */
	public void popContext(){
		int invokedTime = methodToInvokedTime.get(this.contextStack.peek().getMethod());
		methodToInvokedTime.put(this.contextStack.peek().getMethod(), invokedTime - 1);
		this.contextStack.pop();
	}
	
	/**
	 * return true if a method can be unfolded, otherwise return false
	 * */
	public boolean canUnfoldMethod(SootMethod method){
		int invokedTime = methodToInvokedTime.getOrDefault(method, 0);	
		if(!method.hasActiveBody() || invokedTime > SymbolicConfiguration.max_recursive_invocation_level())
			return false;
		else return true;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		GlobalMessage gm = new GlobalMessage();
		gm.returnValue = returnValue;
		for(int i=0; i < contextStack.size(); i++){
			gm.contextStack.push((ContextMessage)contextStack.get(i).clone());
		}
		gm.stmtList.addAll(stmtList);
		gm.visitedClass.addAll(visitedClass);
		gm.methodToInvokedTime.putAll(methodToInvokedTime);
		gm.staticFieldToObject.putAll(staticFieldToObject);
		for (Map.Entry<AbstractRefHeapObject, Map<SootField, IBasicValue>> entry : nonStaticFieldToObject.entrySet()) {
			gm.nonStaticFieldToObject.put(entry.getKey(), new HashMap<SootField, IBasicValue>(entry.getValue()));
		}
		for (Map.Entry<AbstractArrayHeapObject, Map<AbstractNumericValue, IBasicValue>> entry : arrayRefToObject.entrySet()) {
			gm.arrayRefToObject.put(entry.getKey(), new HashMap<AbstractNumericValue, IBasicValue>(entry.getValue()));
		}
		for (Map.Entry<IBasicValue, AbstractTypeState> entry : objectToTypeState.entrySet()) {
			gm.objectToTypeState.put(entry.getKey(), (AbstractTypeState)entry.getValue().clone());
		}
		return gm;
	}
}
