/*
 * Runs a Soot-based symbolic analysis and appends one result line per solved method to log.txt in
 * the symbolic path folder. main either prints help or initializes the configuration and calls
 * analyzeApk. analyzeApk sets up Soot, starts a timeout watcher, and then solves one of two
 * things: each concrete Activity subclass through a generated dummy method, or one configured
 * entry method. Its finally block appends timing lines, writes Soot output when an output format
 * is set, and stops the watcher.
 */
package torlavo;

import torlavo.config.TorlavoConfigurationManager;
import torlavo.config.BaseConfiguration;
import torlavo.config.DefaultSootConfig;
import torlavo.config.ISootConfig;
import torlavo.config.SymbolicConfiguration;
import torlavo.execution.DummyMethodGenerator;
import torlavo.execution.SymbolicEngine;
import torlavo.record.ExceptionRecord;
import torlavo.util.ClassInheritanceProcess;
import torlavo.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

import soot.PackManager;
import soot.Scene;
import soot.SootClass;
import soot.SootMethod;
import soot.options.Options;

public class Main {
	private ISootConfig mSootConfig = new DefaultSootConfig();

	public static void main(String[] args) {
		// With no arguments, or -h or -help as the first argument, only help is printed and no
		// analysis runs.
		if(args.length == 0 || args[0].equals("-h") || args[0].equals("-help")){
			TorlavoConfigurationManager.printHelpMessage();
		} else {
			TorlavoConfigurationManager.init(args);
			Main main = new Main();
			main.analyzeApk();
		}
	}

	public void analyzeApk(){
		// The timeout thread gets this object, and the finally block writes timings while holding
		// it, so any code in that thread that synchronizes on it cannot overlap the write.
		Object lock = new Object();
		// sootTime covers only sootInitialization; torlavo time runs from just after it until the
		// finally block.
		long sootStartTime = System.currentTimeMillis();
		mSootConfig.sootInitialization();
		long torlavoStartTime = System.currentTimeMillis();
		TimeOutDetectionThread timeThread = new TimeOutDetectionThread(lock);
		timeThread.start();
		try {
			Log.i("----------analysis start------------");
			String logFilePath = BaseConfiguration.getSymbolicPathFolder() + File.separator + "log.txt";
			// With no configured entry method every Activity is analyzed; otherwise only methods
			// matching the configured name.
			if(SymbolicConfiguration.entry_method() == null){
				analyzeActivity(logFilePath);
			} else {
				analyze(SymbolicConfiguration.entry_method(), logFilePath);
			}
			Log.i("----------analysis finish------------");
		} catch (Exception e) {
			// The early return still runs finally, so timings are written and the watcher is
			// stopped even when analysis fails.
			ExceptionRecord.saveException(e);
			return;
		} finally{
			synchronized(lock){
				try {
					String logFilePath = BaseConfiguration.getSymbolicPathFolder() + File.separator + "log.txt";
					File pathFile = new File(logFilePath);
					// Opened in append mode so the timing lines follow the result lines already
					// written to the same file.
					BufferedWriter pathWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathFile, true)));
					pathWriter.write("sootTime: " + (torlavoStartTime - sootStartTime) + "\n");
					pathWriter.write("torlavo time: " + (System.currentTimeMillis() - torlavoStartTime) + "\n");
					pathWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (Options.v().output_format() != Options.output_format_none){
				PackManager.v().writeOutput();
			}
			timeThread.killSelf();
		}
	}

	/**
	 * Each qualifying class opens its own appending writer, writes one line and closes it.
	 * Exceptions and Errors are recorded per class, so a failing class does not stop the loop;
	 * only opening the file can throw out of the method.
	 */
	public void analyzeActivity(String logFilePath) throws IOException{
		for (Iterator<SootClass> iterator = Scene.v().getApplicationClasses().iterator(); iterator.hasNext();) {
			SootClass sc = iterator.next();
			if (!sc.isAbstract()) {
				if (ClassInheritanceProcess.isInheritedFromActivity(sc)) {
					File pathFile = new File(logFilePath);
					BufferedWriter pathWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathFile, true)));
					try (pathWriter) {
						// The generated dummy method is the entry point solved for the class, and
						// the line is keyed by class name rather than a signature.
						SootMethod dummyMethod = DummyMethodGenerator.generateDummyMethod(sc);
						SymbolicEngine cs = new SymbolicEngine(sc);
						pathWriter.write(sc.getName() + " " + cs.solve(dummyMethod) + "\n");
					} catch (Exception e) {
						ExceptionRecord.saveException(e);
					} catch (Error e) {
						ExceptionRecord.saveException(e);
					}
				}
			}
		}
	}

	/**
	 * The name splits at the last dot: "a.b.C.foo" gives class "a.b.C" and method "foo". A name
	 * with no dot makes substring(0, -1) throw. Every concrete overload named foo is solved and
	 * written under its full signature, and failures propagate.
	 */
	public void analyze(String jimpleMethodName, String logFilePath) throws IOException{
		String className = jimpleMethodName.substring(0, jimpleMethodName.lastIndexOf("."));
		String methodName = jimpleMethodName.substring(jimpleMethodName.lastIndexOf(".") + 1);
		for (Iterator<SootClass> iterator = Scene.v().getApplicationClasses().iterator(); iterator.hasNext();) {
			SootClass sc = iterator.next();
			if (!sc.isAbstract() && sc.getName().equals(className)) {
				List<SootMethod> methodList = sc.getMethods();
				for (int i = 0; i < methodList.size(); i ++) {
					if (!methodList.get(i).isAbstract()) {
						if(methodList.get(i).getName().equals(methodName)){
							File pathFile = new File(logFilePath);
							BufferedWriter pathWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathFile, true)));
							try (pathWriter) {
								SymbolicEngine cs = new SymbolicEngine(sc);
								pathWriter.write(methodList.get(i).getSignature() + " " + cs.solve(methodList.get(i)) + "\n");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Solves every concrete method of every concrete application class, with a fresh engine and
	 * writer per method; the first failure propagates and ends the whole pass.
	 */
	public void analyzeAllMethod(String logFilePath) throws IOException{
		for (Iterator<SootClass> iterator = Scene.v().getApplicationClasses().iterator(); iterator.hasNext();) {
			SootClass sc = iterator.next();
			if (!sc.isAbstract()) {
				List<SootMethod> methodList = sc.getMethods();
				for (int i = 0; i < methodList.size(); i ++) {
					if (!methodList.get(i).isAbstract()) {
						File pathFile = new File(logFilePath);
						BufferedWriter pathWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathFile, true)));
						try (pathWriter) {
							SymbolicEngine cs = new SymbolicEngine(sc);
							pathWriter.write(methodList.get(i).getSignature() + " " + cs.solve(methodList.get(i)) + "\n");
						}
					}
				}
			}
		}
	}

	public void analyzeSootClass(String className, String logFilePath) throws IOException{
		File pathFile = new File(logFilePath);
		BufferedWriter pathWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathFile, true)));
		try (pathWriter) {
			// The class is looked up by name alone and its dummy method is solved, giving one line
			// keyed by that method's signature.
			SootClass theClass = Scene.v().getSootClassUnsafe(className);
			SootMethod method = DummyMethodGenerator.generateDummyMethod(theClass);
			SymbolicEngine solver = new SymbolicEngine(theClass);	
			pathWriter.write(method.getSignature() + " " + solver.solve(method) + "\n");
		}
	}
}
