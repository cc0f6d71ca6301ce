/*
 * Resolves the target of an invoke statement or a class load and pushes new contexts onto the
 * global context stack, returning the control-flow-graph heads where execution should continue.
 * Calls go through buildContext, which resolves the callee, builds its graph and argument map, and
 * getHeadsOfInvokedMethod, which records the call statement in the caller and pushes the callee.
 * Class loading stacks one clinit context per superclass that still needs loading, marking each
 * class visited before its context is pushed. getSucceedUnitAfterReturn pops a finished context
 * and hands back the statement saved in the context beneath it.
 */
package torlavo.execution.processor.interprocedure;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.AbstractHeapObject;
import torlavo.entity.value.heap.ref.AbstractRefHeapObject;
import torlavo.exception.entity.SymbolicValueProcessException;
import torlavo.util.CFGProcess;
import torlavo.util.PolymorphismProcess;

import java.util.HashMap;
import java.util.List;

import soot.Local;
import soot.RefType;
import soot.Scene;
import soot.SootClass;
import soot.SootMethod;
import soot.Type;
import soot.Unit;
import soot.Value;
import soot.jimple.Constant;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.InterfaceInvokeExpr;
import soot.jimple.InvokeExpr;
import soot.jimple.SpecialInvokeExpr;
import soot.jimple.StaticInvokeExpr;
import soot.jimple.Stmt;
import soot.jimple.VirtualInvokeExpr;
import soot.toolkits.graph.BriefUnitGraph;
import soot.toolkits.graph.UnitGraph;

/**
 * 用于get inter预处理函数的heads
 *
 */
@SuppressWarnings("rawtypes")
public class ICFGProcessor {

	/**
	 * 判断这个InvokeExpr调用的Method是否有active body
	 * 
	 * @param ie
	 * @param context
	 * @return
	 */
	public static boolean hasActiveBody(InvokeExpr ie, ContextMessage context) {
		// Static calls have a fixed target, so the declared method's body is checked directly.
		if (ie instanceof StaticInvokeExpr) {
			return ie.getMethod().hasActiveBody();
		} else if (ie instanceof SpecialInvokeExpr) {
			// A null result from PolymorphismProcess counts as having no body.
			SootMethod invokedMethod = PolymorphismProcess.getSpecialInvokedMethod((SpecialInvokeExpr) ie);
			return invokedMethod != null && invokedMethod.hasActiveBody();
		} else if (ie instanceof VirtualInvokeExpr || ie instanceof InterfaceInvokeExpr) {
			// Virtual and interface calls dispatch on the object the base local is bound to in
			// this context, not on the declared receiver type.
			IBasicValue baseObject = context.getLocalToObject().get(((InstanceInvokeExpr) ie).getBase());
			// If the base is unbound (null) or not a reference heap object, no override can be
			// chosen, so the call is reported as having no body.
			if (baseObject instanceof AbstractRefHeapObject) {
				Type type = ((AbstractRefHeapObject) baseObject).getType();
				SootClass sc = ((RefType) type).getSootClass();
				// The heap object's class plus the callee's subsignature selects the override
				// actually run.
				SootMethod invokedMethod = PolymorphismProcess.getInterfaceOrVirtualInvokedMethod(sc,
						ie.getMethod().getSubSignature());
				return invokedMethod != null && invokedMethod.hasActiveBody();
			} else {
				return false;
			}
		} else {
			// Any other invoke kind, such as a dynamic invocation, is reported as having no body.
			return false;
		}
	}

	/**
	 * 获取这个InvokeExpr调用的Method
	 * 
	 * @param ie
	 * @param context
	 * @return
	 */
	public static SootMethod getInvokedMethod(InvokeExpr ie, ContextMessage context) {
		if (ie instanceof StaticInvokeExpr) {
			return ie.getMethod();
		} else if (ie instanceof SpecialInvokeExpr) {
			return PolymorphismProcess.getSpecialInvokedMethod((SpecialInvokeExpr) ie);
		} else if (ie instanceof VirtualInvokeExpr || ie instanceof InterfaceInvokeExpr) {
			// This branch casts the base object without the instanceof test used in hasActiveBody,
			// so it expects the base local to be bound to a heap object whose type is a class
			// type.
			AbstractHeapObject baseObject = (AbstractHeapObject) context.getLocalToObject()
					.get(((InstanceInvokeExpr) ie).getBase());
			SootClass sc = ((RefType) baseObject.getType()).getSootClass();
			return PolymorphismProcess.getInterfaceOrVirtualInvokedMethod(sc, ie.getMethod().getSubSignature());
		} else {
			// dynamic invoke expr的情况
			return null;
		}
	}

	/**
	 * 构建inter的context
	 * 
	 * @param ie
	 * @param context
	 * @param globalMessage
	 * @return
	 * @throws SymbolicValueProcessException
	 */
	private static ContextMessage buildContext(InvokeExpr ie, ContextMessage context, GlobalMessage globalMessage)
			throws SymbolicValueProcessException {
		// thisValue stays null for static calls, so the callee context has no receiver.
		IBasicValue thisValue = null;
		if (ie instanceof InstanceInvokeExpr) {
			thisValue = context.getLocalToObject().get(((InstanceInvokeExpr) ie).getBase());
		}
		SootMethod invokedMethod = getInvokedMethod(ie, context);
		// Soot's getActiveBody throws when the method has no active body, so this path expects a
		// target for which hasActiveBody returned true.
		UnitGraph invokedMethodGraph = new BriefUnitGraph(invokedMethod.getActiveBody());
		// Arguments are read from the caller's context before the callee context exists.
		HashMap<Integer, IBasicValue> parameterToObject = buildActualParameter(ie, context);
		return new ContextMessage(invokedMethod, invokedMethodGraph, thisValue, parameterToObject);
	}

	/**
	 * 为入口方法构建context，参数使用各自类型的入口值
	 * 
	 * @param method 
	 */
	public static ContextMessage buildDummyContext(SootMethod method,IBasicValue thisValue) throws SymbolicValueProcessException {
		UnitGraph theGraph = new BriefUnitGraph(method.getActiveBody());
		HashMap<Integer, IBasicValue> parameterToObject = new HashMap<>();
		List<Type> typeList = method.getParameterTypes();
		for(int i = 0; i < typeList.size(); ++i) {
			// Each parameter index gets the entry value for its declared type; for parameters
			// (int, String) the map has keys 0 and 1, and the receiver comes only from thisValue.
			parameterToObject.put(i, AbstractValue.getEntryValue(typeList.get(i)));
		}
		return new ContextMessage(method,theGraph,thisValue,parameterToObject);
	}

	/**
	 * 获取实际参数
	 * 
	 * @param ie
	 * @param context
	 * @return
	 * @throws SymbolicValueProcessException
	 */
	private static HashMap<Integer, IBasicValue> buildActualParameter(InvokeExpr ie, ContextMessage context)
			throws SymbolicValueProcessException {
		HashMap<Integer, IBasicValue> parameterToObject = new HashMap<>();
		List<Value> argList = ie.getArgs();
		for (int i = 0; i < argList.size(); i++) {
			// Jimple call arguments are locals or constants; the assert only runs when assertions
			// are enabled.
			assert argList.get(i) instanceof Local || argList.get(i) instanceof Constant;
			Value currentArg = argList.get(i);
			// Constants become symbolic values directly; a local not bound in the context puts
			// null under its index.
			if (currentArg instanceof Constant)
				parameterToObject.put(i, AbstractValue.getBasicConstant((Constant) currentArg));
			else
				parameterToObject.put(i, context.getLocalToObject().get(currentArg));
		}
		// Keys are zero-based positions matching ie.getArgs().
		return parameterToObject;
	}

	/**
	 * 这里为virtual/interface/static提供类加载需要的inter操作
	 * 
	 * @param sc
	 * @param currentStmt
	 * @param context
	 * @param globalMessage
	 * @return
	 */
	public static List<Unit> getHeadsOfClinitMethod(SootClass sc, Stmt currentStmt, ContextMessage context,
			GlobalMessage globalMessage) {
		// Unlike the private overload, sc itself is not passed through isClassNeedLoad here, so it
		// must have a clinit method with an active body.
		SootMethod clinitMethod = PolymorphismProcess.getClinitMethod(sc);
		ContextMessage clinitContext = new ContextMessage(clinitMethod, new BriefUnitGraph(clinitMethod.getActiveBody()));
		// The caller keeps currentStmt so execution can return to it once the initializer chain
		// finishes.
		context.setCurrentStmt(currentStmt);
		// 先update visitedClass，说明该类已经被加载过，避免后面出现循环
		globalMessage.getVisitedClass().add(sc);
		globalMessage.pushNewContext(clinitContext);
		// Each superclass context is pushed above its subclass, so superclass initializers run
		// first; for C extends B extends A, all needing loading, the stack becomes caller, C, B, A
		// and A's heads are returned.
		return getHeadsOfClinitMethod(sc.getSuperclassUnsafe(), clinitContext, globalMessage);
	}

	/**
	 * 继续深入类加载流程前做处理
	 * 
	 * @param sc
	 * @param currentStmt
	 * @param currentContext
	 * @param nextContext
	 * @param globalMessage
	 */
	private static void processBeforeClinit(SootClass sc, Stmt currentStmt, ContextMessage currentContext,
			ContextMessage nextContext, GlobalMessage globalMessage) {
		// The statement saved for the current clinit is its own first head, so after the
		// superclass initializer returns, this initializer starts from its beginning.
		currentContext.setProcess(true);
		currentContext.setCurrentStmt(currentStmt);
		// 先update visitedClass，说明该类已经被加载过，避免后面出现循环
		globalMessage.getVisitedClass().add(sc);
		globalMessage.pushNewContext(nextContext);
	}

	/**
	 * 类加载的clinit方法，加载父类的。在new，static相关的context中会用到，其他不会用
	 * 
	 * @param sc
	 * @param currentContext
	 * @param globalMessage
	 * @return
	 */
	private static List<Unit> getHeadsOfClinitMethod(SootClass sc, ContextMessage currentContext,
			GlobalMessage globalMessage) {
		// Recursion stops at a missing superclass, at java.lang.Object, or at a class that is
		// already visited or has no clinit body; the heads of the topmost pushed context are then
		// returned.
		if (sc == null || sc == Scene.v().getSootClassUnsafe("java.lang.Object")
				|| !isClassNeedLoad(sc, globalMessage))
			return CFGProcess.getValidHeads(currentContext.getControlFlowGraph().getHeads());
		SootMethod clinitMethod = PolymorphismProcess.getClinitMethod(sc);
		ContextMessage nextClinitContext = new ContextMessage(clinitMethod,
				new BriefUnitGraph(clinitMethod.getActiveBody()));
		processBeforeClinit(sc, (Stmt) currentContext.getControlFlowGraph().getHeads().get(0), currentContext,
				nextClinitContext, globalMessage);
		return getHeadsOfClinitMethod(sc.getSuperclassUnsafe(), nextClinitContext, globalMessage);
	}

	/**
	 * 这里为virtual/interface/special/static提供inter做的操作
	 * 
	 * @param currentStmt
	 * @param context
	 * @param globalMessage
	 * @return
	 * @throws SymbolicValueProcessException
	 */
	public static List<Unit> getHeadsOfInvokeExpr(Stmt currentStmt, ContextMessage context,
			GlobalMessage globalMessage) throws SymbolicValueProcessException {
		InvokeExpr ie = currentStmt.getInvokeExpr();
		ContextMessage subContext = buildContext(ie, context, globalMessage);
		return getHeadsOfInvokedMethod(context, subContext, globalMessage, currentStmt);
	}

	/**
	 * 继续深入inter流程前做处理
	 * 
	 * @param currentContext
	 * @param nextContext
	 * @param globalMessage
	 * @param currentStmt
	 */
	private static List<Unit> getHeadsOfInvokedMethod(ContextMessage currentContext, ContextMessage nextContext,
			GlobalMessage globalMessage, Stmt currentStmt) {
		// The caller is flagged as in progress and keeps the call statement, which
		// getSucceedUnitAfterReturn later returns.
		currentContext.setProcess(true);
		currentContext.setCurrentStmt(currentStmt);
		globalMessage.pushNewContext(nextContext);
		return CFGProcess.getValidHeads(nextContext.getControlFlowGraph().getHeads());
	}

//------------- ReturnCurrentStmt Processor----------------//

	/**
	 * 返回当前内联嵌套中的上一个stmt，也就是父context的ps
	 * 
	 * @param globalMessage
	 * @return
	 */
	public static Stmt getSucceedUnitAfterReturn(GlobalMessage globalMessage) {
		// After the pop, an empty stack means the outermost context has returned and null ends
		// execution; otherwise the new top's saved statement is where execution resumes.
		globalMessage.popContext();
		return globalMessage.getContextStack().isEmpty() ? null
				: (globalMessage.getContextStack().peek()).getCurrentStmt();
	}

//------------- Class Load Detector ----------------// 

	/**
	 * 检测这个类是否需要被加载
	 * 
	 * @param theClass
	 * @param globalMessage
	 * @return
	 */
	public static boolean isClassNeedLoad(SootClass theClass, GlobalMessage globalMessage) {
		// A class needs loading only when it has not been visited and has a clinit with an active
		// body; since classes are marked visited before their context is pushed, cyclic loads stop
		// here.
		if (!globalMessage.getVisitedClass().contains(theClass)) {
			SootMethod clinitMethod = PolymorphismProcess.getClinitMethod(theClass);
			return clinitMethod != null && clinitMethod.hasActiveBody();
		} else {
			return false;
		}
	}
}
