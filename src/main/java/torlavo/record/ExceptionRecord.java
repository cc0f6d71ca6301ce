/*
 * Appends exception reports to text files, creating missing parent directories first. One form
 * writes a full stack trace to the tool's own exception file. The other writes the class, the
 * exception's type and message, and the statement path that led to it. Each report ends with a
 * blank line that separates entries.
 */
package torlavo.record;

import torlavo.config.BaseConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Appends exceptions to their record files: the app's exceptions found on a path, and Torlavo's own failures
 */
public class ExceptionRecord {

	public static void saveException(Throwable e) {
		try (PrintWriter writer = openRecord(BaseConfiguration.getTorlavoExceptionFilePath())) {
			e.printStackTrace(writer);
			writer.println();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public static void saveException(Throwable e, String className, List<String> stmtList, String filePath) {
		try (PrintWriter writer = openRecord(filePath)) {
			writer.println("class: " + className);
			writer.println("exception: " + e.getClass().getName() + ": " + e.getMessage());
			writer.println("path:");
			for (String stmt : stmtList) {
				writer.println(stmt);
			}
			writer.println();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private static PrintWriter openRecord(String filePath) throws IOException {
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// The true flag opens the file in append mode, so earlier records are kept.
		return new PrintWriter(new FileWriter(file, true));
	}
}
