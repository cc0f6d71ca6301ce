/*
 * Symbolically executes one class from a chosen entry method, walking its interprocedural
 * control-flow graph one statement at a time through per-statement processors. solve resets
 * per-run state, first runs the class's <init> on the same global state for instance entry
 * methods, then pushes the entry context and walks from its heads. At each branch every successor
 * but the last is explored on a cloned global state while the last continues on the current one,
 * within a configured path limit. A failure ends only the current path and is recorded once per
 * statement across all paths of a run.
 */
package torlavo.execution;

import torlavo.config.BaseConfiguration;
import torlavo.config.SymbolicConfiguration;
import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.heap.ref.EntryRefHeapObject;
import torlavo.exception.AbstractTorlavoException;
import torlavo.exception.entity.SymbolicValueProcessException;
import torlavo.exception.internal.InvalidCommandOptionException;
import torlavo.execution.processor.IStmtProcessor;
import torlavo.execution.processor.StmtProcessorFactory;
import torlavo.execution.processor.interprocedure.ICFGProcessor;
import torlavo.record.ExceptionRecord;
import torlavo.util.CFGProcess;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import soot.SootClass;
import soot.SootMethod;
import soot.Unit;
import soot.jimple.Stmt;

/**
 * 符号执行引擎类
 * 调用对应的StatementProcessor处理对应的指令或者SootMethod
 */
public class SymbolicEngine {

	//符号执行的路径数目
	private int pathNumber = 1;
	
	//将路径信息写入文件时，文件打印的信息从1开始的写入下标
	private int pathIndex = 1;

	/**
	 * 记录本次符号执行测试指定的类
	 */
	private SootClass classUnderAnalysis;

	/**
	 * Only stored and returned by getErrorWriter; the one-argument constructor leaves it null.
	 */
	private BufferedWriter errorWriter;
	
	/**
	 * 存放执行路径途中遇到异常的指令单元
	 * 通过此set防止重复记录遇到异常的指令单元
	 */
	private Set<Unit> errorUnitSet = new HashSet<>();
	
	/**
	 * Returns the live set, which each solve clears.
	 */
	public Set<Unit> getErrorUnitSet(){
		return this.errorUnitSet;
	}
	
	public SymbolicEngine(SootClass processedClass , BufferedWriter errorWriter) {
		this(processedClass);
		this.errorWriter = errorWriter;
	}

	public SymbolicEngine(SootClass processedClass) {
		classUnderAnalysis = processedClass;
	}

	public SootClass getClassUnderAnalysis() {
		return classUnderAnalysis;
	}

	public int getPathNumber() {
		return pathNumber;
	}
	
	public BufferedWriter getErrorWriter(){
		return this.errorWriter;
	}

	public void setPathNumber(int pathNumber) {
		this.pathNumber = pathNumber;
	}
	
	/**
	 * Run at the start of every solve so path counts, debug numbering and the once-per-unit error
	 * filter do not carry over between entry methods.
	 */
	private void init(){
		pathNumber = 1;
		pathIndex = 1;
		errorUnitSet.clear();
	}

	/**
	 * 对指定的入口函数进行符号执行
	 * @param theMethod 入口函数
	 * @return int(符号执行路数)
	 */
	public int solve(SootMethod theMethod) {
		init();
		GlobalMessage globalContext = new GlobalMessage();
		// The same receiver value is passed to both the <init> pass and the entry method.
		AbstractValue thisValue = new EntryRefHeapObject(classUnderAnalysis.getType());

		//若入口方法为静态，或者方法名为<init>，则跳过，反之先执行此类的<init>方法
		if( !(theMethod.isStatic() || theMethod.getName().equals("<init>")) ){
			try
			{
				// Failures here are saved to the tool's exception file and the entry method still
				// runs afterwards.
				this.traverseInitMethod(globalContext , thisValue);
			}catch (InvalidCommandOptionException | SymbolicValueProcessException e)
			{
				ExceptionRecord.saveException(e , classUnderAnalysis.getName() , globalContext.getStmtList() , BaseConfiguration.getTorlavoExceptionFilePath());
			}
		}
		
		//初始化过程可能会在栈中加入方法类桩，在此先清除
		globalContext.getContextStack().clear();
		// Only the context stack is cleared; the recorded statement list and other global state
		// left by the <init> pass carry into the entry run.
		try
		{
			ContextMessage currentContext = ICFGProcessor.buildDummyContext(theMethod , thisValue);
			globalContext.pushNewContext(currentContext);
			List<Unit> units = CFGProcess.getValidHeads(currentContext.getControlFlowGraph().getHeads());
			iterativeTraverse(units , globalContext);
		}catch(SymbolicValueProcessException e){
			ExceptionRecord.saveException(e , classUnderAnalysis.getName() , globalContext.getStmtList() , BaseConfiguration.getTorlavoExceptionFilePath());
		}
		// Includes branches forked during the <init> pass, since pathNumber is reset only in init
		// before that pass.
		return pathNumber;
	}



	/**
	 * 对分析类对象进行<init>方法的初始化
	 * 将globalContext的栈顶设定为初始化函数<init>方法，将CFG图相应的Header加入
	 * @param globalContext
	 * @throws InvalidCommandOptionException 若找不到指定subsignature的init方法，或未指定时在class中找不到<init>
	 */
	private void traverseInitMethod(GlobalMessage globalContext , AbstractValue thisValue)
			throws InvalidCommandOptionException , SymbolicValueProcessException{
		// A configured subsignature takes precedence; getMethodUnsafe returns null when no such
		// method exists, which, like finding no <init>, raises the exception below.
		SootMethod initMethod = SymbolicConfiguration.init_method_subsignature() == null ? chooseInitMethod() : 
											classUnderAnalysis.getMethodUnsafe(SymbolicConfiguration.init_method_subsignature());
		if(initMethod == null){
			throw new InvalidCommandOptionException("Can not find init method, " + InvalidCommandOptionException.helpMessage);
		}
		
		ContextMessage initContext = ICFGProcessor.buildDummyContext(initMethod , thisValue);
		globalContext.pushNewContext(initContext);
		iterativeTraverse(CFGProcess.getValidHeads(initContext.getControlFlowGraph().getHeads()) , globalContext);
	}

	/**
	 * Picks the first method named <init> in the class's method order, so with several
	 * constructors that order decides; null if there is none.
	 */
	private SootMethod chooseInitMethod(){
		List<SootMethod> methodList = this.classUnderAnalysis.getMethods();
		for(int i = 0 ; i < methodList.size() ; i++){
			if(methodList.get(i).getName().equals("<init>"))
				return methodList.get(i);
		}
		return null;
	}

	/**
	 * 使用迭代的方法进行符号执行，
	 * 遇到分支时每多出一条分支令PathNumber + 1，并在克隆的全局信息上执行该分支
	 * @param unitList
	 */
	private void iterativeTraverse(List<Unit> unitList , GlobalMessage globalMessage) {
		// Loops until a statement has no successors or a failure breaks out.
		while(unitList.size() != 0) {
			try{
				// With successors [a, b, c], pathNumber 1 and a limit of 10, a and b each get a
				// cloned state and a recursive walk (pathNumber becomes 3) while c continues here;
				// once the limit is reached extra successors are dropped and only the last is
				// followed.
				for(int i = 0 ; i < unitList.size() - 1 && pathNumber < SymbolicConfiguration.max_path_number() ; i++){
					pathNumber++;
					GlobalMessage cloneGlobalMessage = (GlobalMessage) globalMessage.clone();
					// Each forked branch runs to its end before this path moves on, so paths are
					// explored depth-first.
					iterativeTraverse(Collections.singletonList(unitList.get(i)) , cloneGlobalMessage);
				}
				unitList = traverse(unitList.get(unitList.size() - 1) , globalMessage);
			}catch(NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException | ClassCastException | ClassNotFoundException | InstantiationException
					| CloneNotSupportedException | SymbolicValueProcessException e){
				// The checked unit is the last of the list being processed, the statement whose
				// execution or cloning failed; it is saved to the tool's exception file once per
				// unit across all paths, and either way this path stops.
				if(!errorUnitSet.contains(unitList.get(unitList.size() - 1))){
					ExceptionRecord.saveException(e , classUnderAnalysis.getName() , globalMessage.getStmtList() , BaseConfiguration.getTorlavoExceptionFilePath());
					errorUnitSet.add(unitList.get(unitList.size() - 1));
					break;
				}else{
					break;
				}
			}catch(AbstractTorlavoException e){
				// Other AbstractTorlavoException failures are handled as faults found in the
				// analysed app: the instrumenter is notified and the record goes to the apk
				// exception file, again once per unit, ending the path.
				if(!errorUnitSet.contains(unitList.get(unitList.size() - 1))){
					SymbolicConfiguration.getSymbolicInstrumenter().onExceptionProcess(unitList.get(unitList.size() - 1) , globalMessage , e);
					ExceptionRecord.saveException(e , classUnderAnalysis.getName() , globalMessage.getStmtList() , BaseConfiguration.getApkExceptionFilePath());
					errorUnitSet.add(unitList.get(unitList.size() - 1));
					break;
				}else{
					break;
				}
			}
		}

		// Runs once per finished path, after its forked branches wrote theirs, so nested branches
		// appear before the path that forked them; append mode keeps earlier runs' entries.
		if(BaseConfiguration.DEBUG){
	    	//若开启调试模式，将全局信息中的路径信息写到pathInfo文件中
	    	try{
				String filePath = BaseConfiguration.getSymbolicPathFolder() + File.separator + "pathInfo.txt";
				File pathFile = new File(filePath);
				BufferedWriter pathWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathFile, true)));
				pathWriter.write(pathIndex++ + ".**********************************************************************\n");
		    	for (int i = 0; i < globalMessage.getStmtList().size(); i++) {
		    		pathWriter.write(globalMessage.getStmtList().get(i) + "\n");
		    	}
				pathWriter.write("**********************************************************************\n\n");
				pathWriter.close();
			}catch(IOException e){
				e.printStackTrace();
			}
    	}
	}

	/**
	 * 执行当前指令对象
	 * @param currentUnit
	 * @param globalMessage
	 * @return
	 * List<Unit> 返回接下来需要传播的指令
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws CloneNotSupportedException
	 * @throws AbstractTorlavoException
	 */
	private List<Unit> traverse(Unit currentUnit , GlobalMessage globalMessage) throws NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ClassNotFoundException, InstantiationException,
			CloneNotSupportedException , AbstractTorlavoException{
		// The pre hook runs before recording and processing, the post hook after successors are
		// computed; an exception in processing skips the post hook.
		SymbolicConfiguration.getSymbolicInstrumenter().onPreStmtExecution(currentUnit, globalMessage);
		recordPathMessage(globalMessage , currentUnit);
		
		ContextMessage context = globalMessage.getContextStack().peek();
		// Unless the frame's isProcess flag is set, counts how often each unit runs in this frame,
		// e.g. a loop header goes 1, 2, 3 on each pass.
		if(!context.isProcess()) {
			context.getUnitToInvokedTime().put(currentUnit, context.getUnitToInvokedTime().getOrDefault(currentUnit, 0) + 1);
		}
		
		//根据Unit的类型，创建相应的StatementProcessor去处理
		IStmtProcessor processor = StmtProcessorFactory.getUnitProcessor(currentUnit);
		processor.process((Stmt) currentUnit, context , globalMessage);
		// Successors are requested after process so they are computed from the state it just
		// updated.
		List<Unit> succeedUnits = processor.getSucceedUnitInICFG((Stmt) currentUnit, context, globalMessage);
		
		SymbolicConfiguration.getSymbolicInstrumenter().onPostStmtExecution(currentUnit, globalMessage);
		return succeedUnits;
	}


	private void recordPathMessage(GlobalMessage globalMessage , Unit currentUnit){
		StringBuilder sb = new StringBuilder("");
		// Indents four spaces per frame above the bottom one; with three frames the line starts
		// with eight spaces, then the unit, the bottom method's name and each higher frame's
		// signature in stack order.
		for (int i = 1; i < globalMessage.getContextStack().size(); i++) {
			sb.append("    ");
		}
		sb.append(currentUnit.toString() + "\t ");
		//方法堆栈中第一个方法只记录方法名，其余记录方法签名
		sb.append((globalMessage.getContextStack().get(0)).getMethod().getName() + "  ");
		for (int i = 1; i < globalMessage.getContextStack().size(); i++) {
			sb.append((globalMessage.getContextStack().get(i)).getMethod().getSignature() + "  ");
		}
		globalMessage.getStmtList().add(sb.toString());
	}
	
	/**
	 * Same layout as recordPathMessage but with the bottom method's full signature, appended to
	 * executePathInfo.txt and echoed to standard output.
	 */
	private void printPathMessage(GlobalMessage globalMessage , Unit currentUnit){
		String filePath = BaseConfiguration.getSymbolicPathFolder() + File.separator
				+ "executePathInfo.txt";
		File pathFile = new File(filePath);
		try {
			BufferedWriter pathWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathFile, true)));
			for (int i = 1; i < globalMessage.getContextStack().size(); i++) {
				pathWriter.write("    ");
			}
			pathWriter.write(currentUnit + "\t ");
			pathWriter.write((globalMessage.getContextStack().get(0)).getMethod().getSignature() + "  ");
			for (int i = 1; i < globalMessage.getContextStack().size(); i++) {
				pathWriter.write((globalMessage.getContextStack().get(i)).getMethod().getSignature() + "  ");
			}
			pathWriter.write("\n");
			pathWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 1; i < globalMessage.getContextStack().size(); i++) {
			System.out.print("    ");
		}
		System.out.print(currentUnit + "\t ");
		System.out.print((globalMessage.getContextStack().get(0)).getMethod().getSignature() + "  ");
		for (int i = 1; i < globalMessage.getContextStack().size(); i++) {
			System.out.print((globalMessage.getContextStack().get(i)).getMethod().getSignature() + "  ");
		}
		System.out.print("\n");
	}
}
