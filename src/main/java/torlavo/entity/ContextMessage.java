package torlavo.entity;

import torlavo.entity.value.IBasicValue;

import java.util.HashMap;
import java.util.Map;

import soot.Local;
import soot.SootMethod;
import soot.Unit;
import soot.jimple.Stmt;
import soot.toolkits.graph.UnitGraph;

/**
 * ContextMessage is used to store the context information of a method, including parameterToObject, localToObject, and its this Value
 */
public final class ContextMessage implements Cloneable{
	IBasicValue thisValue;
	int branchNumber = 0;
	Stmt currentStmt;
	boolean isProcess = false; // if a context has been processed, it should be true
	SootMethod method;
	UnitGraph controlFlowGraph;
	Map<Unit, Integer> unitToInvokedTime = new HashMap<Unit, Integer>();
	HashMap<Integer, IBasicValue> parameterToObject = new HashMap<Integer, IBasicValue>();
	HashMap<Local, IBasicValue> localToObject = new HashMap<Local, IBasicValue>();
	
	/**
	 * Constructor for ContextMessage 
	 */
	public ContextMessage(SootMethod sm, UnitGraph graph, IBasicValue thisValue, HashMap<Integer, IBasicValue> parameterToObject){
		this(sm, graph, thisValue); 
		this.parameterToObject = parameterToObject;
	}
	
	/**
	 * Constructor for ContextMessage
	 * @param sm the method
	 * @param graph the control flow graph of the method
	 * @param thisValue the this value
	 */
	public ContextMessage(SootMethod sm, UnitGraph graph, IBasicValue thisValue){
		this(sm, graph); 
		this.thisValue = thisValue;
	}
	
	/**
	 * Constructor for ContextMessage
	 * @param sm the method
	 * @param graph the control flow graph of the method
	 */
	public ContextMessage(SootMethod sm, UnitGraph graph){
		this.method = sm;
		this.controlFlowGraph = graph;
		init();
	}
	
	public boolean isProcess() {
		return isProcess;
	}

	public void setProcess(boolean isProcess) {
		this.isProcess = isProcess;
	}

	/**
	 * @return the unitToInvokedTime
	 */
	public Map<Unit, Integer> getUnitToInvokedTime() {
		return unitToInvokedTime;
	}
	
	/**
	 * @return the method
	 */
	public SootMethod getMethod() {
		return method;
	}
	
	public void setParameterToObject(HashMap<Integer, IBasicValue> parameterToObject){
		this.parameterToObject = parameterToObject;
	}
	
	/**
	 * @param method the method to set
	 */
	public void setMethod(SootMethod method) {
		this.method = method;
	}
	
	public UnitGraph getControlFlowGraph() {
		return controlFlowGraph;
	}

	public void setControlFlowGraph(UnitGraph theGraph) {
		this.controlFlowGraph = theGraph;
	}

	public Stmt getCurrentStmt(){
		return currentStmt;
	}
	
	public void setCurrentStmt(Stmt currentStmt) {
		this.currentStmt = currentStmt;
	}
	
	public void setBranchNumber(int branchNumber){
		this.branchNumber = branchNumber;
	}
	
	public int getBranchNumber(){
		return branchNumber;
	}
	
	/**
	 * @return the thisValue
	 */
	public IBasicValue getThisValue() {
		return thisValue;
	}
	
	/**
	 * @param mThisValue the thisValue to set
	 */
	public void setThisValue(IBasicValue mThisValue) {
		this.thisValue = mThisValue;
	}
	
	/**
	 * @return the parameterToObject
	 */
	public Map<Integer, IBasicValue> getParameterToObject() {
		return parameterToObject;
	}

	/**
	 * @return the localToObject
	 */
	public Map<Local, IBasicValue> getLocalToObject() {
		return localToObject;
	}

	public void setLocalToObject(HashMap<Local, IBasicValue> mLocalToObject){
		this.localToObject = mLocalToObject;
	}
	
	public void init(){
		this.localToObject.clear();
		this.parameterToObject.clear();
		this.unitToInvokedTime.clear();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		ContextMessage cloneMessage = new ContextMessage(method, controlFlowGraph, thisValue);
		cloneMessage.currentStmt = currentStmt;
		cloneMessage.isProcess = isProcess;
		cloneMessage.branchNumber = this.branchNumber;
		cloneMessage.unitToInvokedTime.putAll(unitToInvokedTime);
		cloneMessage.localToObject.putAll(localToObject);
		cloneMessage.parameterToObject.putAll(parameterToObject);
		return cloneMessage;
	}
}
