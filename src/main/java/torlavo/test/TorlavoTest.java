/*
 * Runs a configured Soot session: it reads the configuration file, initialises Soot, builds a
 * dummy method for one class, queries the class hierarchy and writes the output. The scene lookups
 * come after initialisation because they read the scene that initialisation fills.
 */
package torlavo.test;

import torlavo.config.TorlavoConfigurationManager;
import torlavo.config.DefaultSootConfig;
import torlavo.config.ISootConfig;
import torlavo.execution.DummyMethodGenerator;

import java.util.Set;

import org.junit.Test;

import soot.FastHierarchy;
import soot.PackManager;
import soot.Scene;
import soot.SootClass;
import soot.SootMethod;
import soot.options.Options;

public class TorlavoTest {
	@Test
	public void test() {
		// settings are read from the configuration file
        String[] args = {"-configureFile", "configure\\configuration.txt"};
		TorlavoConfigurationManager.init(args);
		ISootConfig sootConfig = new DefaultSootConfig();
		sootConfig.sootInitialization();

		// The method is generated from the class, and its subsignature is computed and then
		// discarded.
		SootClass theClass = Scene.v().getSootClassUnsafe("com.example.testBench.extra.ExtraLoop");
		SootMethod method = DummyMethodGenerator.generateDummyMethod(theClass);
		method.getSubSignature();
		
		
		
		FastHierarchy fh = Scene.v().getFastHierarchy();
		SootClass listener = Scene.v().getSootClassUnsafe("android.animation.Animator$AnimatorListener");
		SootClass httpParam = Scene.v().getSootClassUnsafe("org.apache.http.params.BasicHttpParams");
		System.out.println(httpParam.getName());
		// Counts every class in the hierarchy that implements the listener interface.
		Set<SootClass> classSet = fh.getAllImplementersOfInterface(listener);
		System.out.println(classSet.size());
		
		// Output is written only when the configured format is not "none".
		if (Options.v().output_format() != Options.output_format_none) {
			PackManager.v().writeOutput();
		}
		
	}

}
