/*
 * Loads the demo APK into Soot once per test JVM, then runs one entry method at a time through
 * SymbolicEngine. Each solve call first makes sure Soot is loaded, deletes the old exception file,
 * and installs an instrumenter that records what the entry method's own frame returns. It then
 * runs the engine and puts back a plain DefaultSymbolicInstrumenter. Finally it sorts the recorded
 * returns and reads error.txt, so a Run holds only what that one call produced.
 */
package torlavo;

import torlavo.config.BaseConfiguration;
import torlavo.config.DefaultSootConfig;
import torlavo.config.SymbolicConfiguration;
import torlavo.config.TorlavoConfigurationManager;
import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.execution.DefaultSymbolicInstrumenter;
import torlavo.execution.SymbolicEngine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soot.Local;
import soot.Scene;
import soot.SootClass;
import soot.Unit;
import soot.Value;
import soot.jimple.Constant;
import soot.jimple.ReturnStmt;

/**
 * The demo APK loaded into Soot once per test JVM, and its methods run one at a time through SymbolicEngine.
 */
public class DemoEngine {
	public static final File DEMO_FOLDER = new File("target/demo").getAbsoluteFile();
	public static final File ANDROID_FOLDER = new File("target/android").getAbsoluteFile();

	/**
	 * Set only after sootInitialization returns, so an initialisation that throws is tried again
	 * on the next call.
	 */
	private static boolean loaded = false;

	/** What one run of the engine on an entry method gave. */
	public static class Run {
		/**
		 * The path count SymbolicEngine.solve returned for the entry method.
		 */
		public int pathNumber;
		/** What the entry method returned on each path that reached its return, sorted: a constant's value, else the value's class. */
		public List<String> returns = new ArrayList<>();
		/** error.txt: the app's exceptions found on the paths. */
		public String errors;
	}

	private static synchronized void load() throws IOException {
		if (!loaded) {
			// A fresh temporary folder serves as the output base for every later solve in this
			// JVM.
			File output = Files.createTempDirectory("torlavo-engine").toFile();
			TorlavoConfigurationManager.init(new String[] { "-apkName", "demo.apk", "-apkBasePath", DEMO_FOLDER.getPath(),
					"-androidPath", ANDROID_FOLDER.getPath(), "-outputBasePath", output.getPath(), "-isJimpleOutput", "0" });
			new DefaultSootConfig().sootInitialization();
			loaded = true;
		}
	}

	public static Run solve(String className, String methodName) throws IOException {
		load();
		Run run = new Run();
		// The file is deleted before the run, so what is read afterwards was written by this run
		// only.
		File errorFile = new File(BaseConfiguration.getApkExceptionFilePath());
		errorFile.delete();
		SootClass sc = Scene.v().getSootClass(className);
		SymbolicConfiguration.setSymbolicInstrumenter(new DefaultSymbolicInstrumenter() {
			@Override
			public void onPreStmtExecution(Unit unit, GlobalMessage globalMessage) {
				// A stack of size 1 is the entry method's own frame, so returns from callees are
				// skipped: compareKnown records the value it returns, not the one compare returns
				// to it.
				if (unit instanceof ReturnStmt && globalMessage.getContextStack().size() == 1) {
					ContextMessage context = globalMessage.getContextStack().peek();
					Value op = ((ReturnStmt) unit).getOp();
					// A local is looked up in the frame's map of symbolic objects; any other
					// operand is a Jimple constant. A local with no mapping is described as
					// "none".
					run.returns.add(describe(op instanceof Local ? context.getLocalToObject().get(op) : (Constant) op));
				}
			}
		});
		// The finally block makes sure a run that throws does not leave this recorder installed
		// for the next solve.
		try {
			run.pathNumber = new SymbolicEngine(sc).solve(sc.getMethodByName(methodName));
		} finally {
			SymbolicConfiguration.setSymbolicInstrumenter(new DefaultSymbolicInstrumenter());
		}
		// Sorting makes the list independent of the order the paths were explored, so compare
		// always gives ["0", "1"].
		Collections.sort(run.returns);
		run.errors = errorFile.exists() ? new String(Files.readAllBytes(errorFile.toPath())) : "";
		return run;
	}

	/**
	 * A Soot constant is shown through toString, for example IntConstant 7 as "7". An engine
	 * constant is shown through String.valueOf of its value. Any other symbolic value is shown by
	 * its class's simple name, and null is shown as "none".
	 */
	private static String describe(Object value) {
		if (value instanceof Constant) {
			return value.toString();
		}
		if (value instanceof IBasicConstant) {
			return String.valueOf(((IBasicConstant) value).getConstantValue());
		}
		return value == null ? "none" : value.getClass().getSimpleName();
	}
}
