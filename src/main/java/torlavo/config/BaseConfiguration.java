/*
 * Holds process-wide static settings for where the input APK, the Java runtime jar and the output
 * folders live, and prepares those folders on disk. initPath needs OUTPUT_BASE_PATH and APK_NAME
 * set first. It derives a per-APK output folder, creates or empties it, then rewrites ERROR_FOLDER
 * and SYMBOLIC_PATH_FOLDER as subfolders of it. Before that call, the folder getters return the
 * bare relative names; each further call prefixes them again.
 */
package torlavo.config;

import java.io.File;

public class BaseConfiguration {
	private static final String EXCEPTION_OUTPUT_FOLDER = "./output/";
	private static final String EXCEPTION_FILE_NAME = "Exception.txt";

	private static String ERROR_FOLDER = "error"; 
	private static String SYMBOLIC_PATH_FOLDER = "path";

	public static boolean DEBUG = false;
	public static String CONFIGURE_FILE = null;
	public static String APK_BASE_PATH;
	public static String APK_NAME;
	/**
	 * Points at the rt.jar file inside the running JRE's lib folder, not at the home folder
	 * itself.
	 */
	public static String JAVA_HOME = getJavaHome();
	public static String OUTPUT_BASE_PATH = "";
	public static int IS_JIMPLE_OUTPUT = 1;
	public static String ANDROID_PLATFORM_PATH = null;

	private static String getJavaHome() {
		return System.getProperty("java.home") + File.separator + "lib" + File.separator + "rt.jar";
	}

	public static String getApkPath() {
		return BaseConfiguration.APK_BASE_PATH + File.separator + BaseConfiguration.APK_NAME;
	}

	public static String getExceptionOutputFolder() {
		return EXCEPTION_OUTPUT_FOLDER;
	}

	public static String getErrorFolder() {
		return ERROR_FOLDER;
	}

	public static String getSymbolicPathFolder() {
		return SYMBOLIC_PATH_FOLDER;
	}

	public static String getExceptionFileName() {
		return EXCEPTION_FILE_NAME;
	}

	public static String getTorlavoExceptionFilePath() {
		return EXCEPTION_OUTPUT_FOLDER + EXCEPTION_FILE_NAME;
	}

	public static String getApkExceptionFilePath() {
		return ERROR_FOLDER + File.separator + "error.txt";
	}

	static void initPath() {
		File jimpleFolder = new File(OUTPUT_BASE_PATH);
		if (!jimpleFolder.exists()) {
			// mkdir creates only the last path level, so the parent of OUTPUT_BASE_PATH must
			// already exist.
			jimpleFolder.mkdir();
		}
		// Keeps the name up to the first dot: "app.v2.apk" gives "app". A name with no dot makes
		// indexOf return -1, so substring throws.
		OUTPUT_BASE_PATH += File.separator + APK_NAME.substring(0, APK_NAME.indexOf("."));
		initFileFolder(new File(OUTPUT_BASE_PATH));
		File resultFolder = new File(BaseConfiguration.getExceptionOutputFolder());
		if (!resultFolder.exists()) {
			resultFolder.mkdir();
		}
		// With base "out" and "app.apk", this becomes "out/app/error".
		ERROR_FOLDER = OUTPUT_BASE_PATH + File.separator + ERROR_FOLDER;
		SYMBOLIC_PATH_FOLDER = OUTPUT_BASE_PATH + File.separator + SYMBOLIC_PATH_FOLDER;
		initFileFolder(new File(ERROR_FOLDER));
		initFileFolder(new File(SYMBOLIC_PATH_FOLDER));
	}

	/**
	 * Creates a missing folder with any parents, or else empties an existing one.
	 */
	private static void initFileFolder(File fileFolder) {
		if (!fileFolder.exists()) {
			fileFolder.mkdirs();
		} else {
			for (String name : fileFolder.list()) {
				String filePath = fileFolder + File.separator + name;
				File currentFile = new File(filePath);
				// File.delete fails on a non-empty subfolder, so nested content survives.
				currentFile.delete();
			}
		}
	}
}
