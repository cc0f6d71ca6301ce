/*
 * Starts torlavo.Main in a child JVM with the demo APK options and any extra options. It waits for
 * the process to end and keeps its exit code, its stderr and its output folder. Every run gets a
 * new temporary folder, so runs never share files. read and pathCounts then let tests inspect the
 * files the run wrote.
 */
package torlavo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs torlavo.Main on the demo APK in a child JVM, as a user runs it, in a folder of its own.
 */
public class TorlavoProcess {
	public int exitCode;
	public String stderr;
	/** The run's output folder: outputBasePath/demo */
	public File output;

	public static TorlavoProcess runDemo(String... options) throws IOException, InterruptedException {
		// The folder is both the working directory and the parent of the output base, keeping the
		// runs apart.
		File folder = Files.createTempDirectory("torlavo-run").toFile();
		// The child uses the test JVM's own java binary and class path, so it finds torlavo.Main
		// and everything it depends on.
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "torlavo.Main", "-apkName", "demo.apk",
				"-apkBasePath", DemoEngine.DEMO_FOLDER.getPath(), "-androidPath", DemoEngine.ANDROID_FOLDER.getPath(),
				"-outputBasePath", new File(folder, "out").getPath()));
		// Extra options come after the defaults, for example "-isJimpleOutput", "0".
		command.addAll(Arrays.asList(options));
		File stderrFile = new File(folder, "stderr.txt");
		Process process = new ProcessBuilder(command).directory(folder).redirectOutput(new File(folder, "stdout.txt"))
				.redirectError(stderrFile).start();
		// A run is given at most two minutes. After that it is killed and the test fails, naming
		// the command.
		if (!process.waitFor(2, TimeUnit.MINUTES)) {
			process.destroyForcibly();
			throw new AssertionError("torlavo did not end: " + command);
		}
		TorlavoProcess run = new TorlavoProcess();
		run.exitCode = process.exitValue();
		run.stderr = new String(Files.readAllBytes(stderrFile.toPath()));
		run.output = new File(folder, "out/demo");
		return run;
	}

	public String read(String path) throws IOException {
		File file = new File(output, path);
		// A missing file reads as "", so tests can expect "" whether the file was never written or
		// is empty.
		return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
	}

	/** log.txt without the time lines */
	public List<String> pathCounts() throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line : read("path/log.txt").split("\n")) {
			// Empty lines and the two timing lines are dropped, since their numbers change from
			// run to run.
			if (!line.isEmpty() && !line.startsWith("sootTime: ") && !line.startsWith("torlavo time: ")) {
				lines.add(line);
			}
		}
		// Sorting in natural order makes the list independent of the order the entries were
		// analysed.
		lines.sort(null);
		return lines;
	}
}
