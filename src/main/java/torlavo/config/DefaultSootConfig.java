package torlavo.config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import soot.G;
import soot.ModulePathSourceLocator;
import soot.Scene;
import soot.SootClass;
import soot.SootMethod;
import soot.options.Options;

/**
 * Loads the apk under analysis into Soot, and gives each concrete method of the app an active body
 */
public class DefaultSootConfig implements ISootConfig {

	@Override
	public void sootInitialization() {
		// Clears Soot's global state, so every setting below starts from the defaults and the
		// Scene starts empty.
		G.reset();
		String androidJar = BaseConfiguration.ANDROID_PLATFORM_PATH + File.separator + "android.jar";
		// android.jar holds no java.* classes: the JDK's own stand in where there is no rt.jar (Java 9 and later)
		String javaClasses = new File(BaseConfiguration.JAVA_HOME).exists() ? BaseConfiguration.JAVA_HOME : ModulePathSourceLocator.DUMMY_CLASSPATH_JDK9_FS;
		Options.v().set_src_prec(Options.src_prec_apk);
		Options.v().set_process_dir(Collections.singletonList(BaseConfiguration.getApkPath()));
		Options.v().set_force_android_jar(androidJar);
		Options.v().set_soot_classpath(androidJar + File.pathSeparator + javaClasses);
		// Classes found neither in android.jar nor among the Java classes become phantom instead
		// of stopping the load.
		Options.v().set_allow_phantom_refs(true);
		Options.v().set_whole_program(false);
		if (BaseConfiguration.IS_JIMPLE_OUTPUT == 1) {
			Options.v().set_output_format(Options.output_format_jimple);
			Options.v().set_output_dir(BaseConfiguration.OUTPUT_BASE_PATH);
		} else {
			Options.v().set_output_format(Options.output_format_none);
		}
		// Must follow every option above, because loading reads them.
		Scene.v().loadNecessaryClasses();
		// Loops over copies, so loading bodies cannot change the lists being walked.
		for (SootClass sc : new ArrayList<>(Scene.v().getApplicationClasses())) {
			for (SootMethod method : new ArrayList<>(sc.getMethods())) {
				if (method.isConcrete()) {
					method.retrieveActiveBody();
				}
			}
		}
	}
}
