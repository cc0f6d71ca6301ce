/*
 * Holds process-wide limits and pluggable strategy objects for the symbolic execution engine, each
 * behind a static setter and getter. The limits cap running time, loop unrolling, path count and
 * recursive invocation depth; entry_method and init_method_subsignature stay null until set. The
 * strategy fields start with defaults: an instrumenter, a library invocation processor, two
 * allocation processors that yield no heap object, and an inter-procedural judge that approves
 * every call. A setter swaps the value seen by every later getter call anywhere in the process,
 * with no synchronization, so configuration belongs before execution starts.
 */
package torlavo.config;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.heap.array.NewArrayHeapObject;
import torlavo.entity.value.heap.ref.NewRefHeapObject;
import torlavo.execution.DefaultSymbolicInstrumenter;
import torlavo.execution.ISymbolicEngineInstrumenter;
import torlavo.execution.processor.interprocedure.IMethodInterProceduralJudge;
import torlavo.execution.processor.library.proxy.ILibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.DefaultWorkerCustomLibraryInvocationProcessor;
import torlavo.execution.processor.rightop.expr.newex.INewArrayExprProcessor;
import torlavo.execution.processor.rightop.expr.newex.INewExprProcessor;

import soot.jimple.AssignStmt;
import soot.jimple.InvokeExpr;
import soot.jimple.NewArrayExpr;
import soot.jimple.NewExpr;

public class SymbolicConfiguration {
	/**
	 * Milliseconds: 30 * 60 * 1000 = 1,800,000, which is 30 minutes, computed in int range before
	 * widening to long.
	 */
	private static long MAX_RUNNING_TIME = 30 * 60 * 1000;

	public static void set_max_running_time(long maxRunningTime) {
		MAX_RUNNING_TIME = maxRunningTime;
	}
	public static long max_running_time() {
		return MAX_RUNNING_TIME;
	}

	/**
	 * Default of 1 allows a single pass through each loop.
	 */
	private static int MAX_LOOP_UNROLL_NUMBER = 1;

	public static void set_max_loop_unroll_number(int maxLoopUnrollNumber) {
		MAX_LOOP_UNROLL_NUMBER = maxLoopUnrollNumber;
	}
	public static int max_loop_unroll_number() {
		return MAX_LOOP_UNROLL_NUMBER;
	}

	private static int MAX_PATH_NUMBER = 40000;

	public static void set_max_path_number(int maxPathNumber) {
		MAX_PATH_NUMBER = maxPathNumber;
	}
	public static int max_path_number() {
		return MAX_PATH_NUMBER;
	}

	/**
	 * Default of 0 allows no recursive re-entry into a method.
	 */
	private static int MAX_RECURSIVE_INVOCATION_LEVEL = 0;

	public static void set_max_recursive_invocation_level(int maxRecursiveInvocationLevel) {
		MAX_RECURSIVE_INVOCATION_LEVEL = maxRecursiveInvocationLevel;
	}
	public static int max_recursive_invocation_level() {
		return MAX_RECURSIVE_INVOCATION_LEVEL;
	}

	private static String ENTRY_METHOD = null;

	public static void set_entry_method(String entryMethod) {
		ENTRY_METHOD = entryMethod;
	}

	public static String entry_method() {
		return ENTRY_METHOD;
	}

	private static String INIT_METHOD_SUBSIGNATURE = null;

	public static void set_init_method_subsignature(String initMethodSubsignature) {
		INIT_METHOD_SUBSIGNATURE = initMethodSubsignature;
	}
	public static String init_method_subsignature() {
		return INIT_METHOD_SUBSIGNATURE;
	}

	/**
	 * Created once when the class loads, so every reader shares this one instance until replaced.
	 */
	private static ISymbolicEngineInstrumenter symbolicInstrumenter = new DefaultSymbolicInstrumenter();
	public static void setSymbolicInstrumenter(ISymbolicEngineInstrumenter instrumenter) {
		symbolicInstrumenter = instrumenter;
	}
	public static ISymbolicEngineInstrumenter getSymbolicInstrumenter() {
		return symbolicInstrumenter;
	}

	/**
	 * Taken from the processor's static v() accessor rather than a new instance.
	 */
	private static ILibraryInvocationProcessor libraryInvocationProcessor = DefaultWorkerCustomLibraryInvocationProcessor.v();
	public static void setLibraryInvocationProcessor(ILibraryInvocationProcessor processor) {
		libraryInvocationProcessor = processor;
	}

	public static ILibraryInvocationProcessor getLibraryInvocationProcessor() {
		return libraryInvocationProcessor;
	}

	/**
	 * The default answers null for every new expression, so no heap object is produced unless
	 * setNewExprProcessor installs another processor.
	 */
	private static INewExprProcessor newExprProcessor = new INewExprProcessor(){

		@Override
		public NewRefHeapObject getNewHeapObject(AssignStmt stmt,
				NewExpr newExpr, ContextMessage context,
				GlobalMessage globalMessage) {
			return null;
		}


	};
	public static void setNewExprProcessor(INewExprProcessor processor) {
		newExprProcessor = processor;
	}
	public static INewExprProcessor getNewExprProcessor() {
		return newExprProcessor;
	}

	/**
	 * Like the new-expression default, this returns null for every array allocation until
	 * setNewArrayExprProcessor replaces it.
	 */
	private static INewArrayExprProcessor newArrayExprProcessor = new INewArrayExprProcessor(){

		@Override
		public NewArrayHeapObject getNewArrayHeapObject(AssignStmt stmt,
				NewArrayExpr newArrayExpr, ContextMessage context,
				GlobalMessage globalMessage) {
			return null;
		}

	};
	public static INewArrayExprProcessor getNewArrayExprProcessor() {
		return newArrayExprProcessor;
	}
	public static void setNewArrayExprProcessor(
			INewArrayExprProcessor processor) {
		newArrayExprProcessor = processor;
	}

	/**
	 * The default returns true for every invocation, requesting inter-procedural analysis of all
	 * callees.
	 */
	private static IMethodInterProceduralJudge interProceduralJudge = new IMethodInterProceduralJudge(){
		@Override
		public boolean isNeedInterProceduralAnalysis(InvokeExpr ie,
				ContextMessage context, GlobalMessage globalMessage) {
			return true;
		}
	};
	public static IMethodInterProceduralJudge getInterProceduralJudge() {
		return interProceduralJudge;
	}

	public static void setInterProceduralJudge(IMethodInterProceduralJudge interProceduralJudge) {
		// Qualified with the class name because the parameter has the same name as the field.
		SymbolicConfiguration.interProceduralJudge = interProceduralJudge;
	}
}
