/*
 * Checks what torlavo.Main produces on the demo APK, each run in a child JVM through
 * TorlavoProcess. One run with default options is shared by the tests that only read its output.
 * The other tests start their own runs with extra options and compare the sorted log lines, the
 * exception records, the jimple files or stderr. The help test alone calls Main in this JVM,
 * capturing System.out.
 */
package torlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of torlavo.Main on the demo APK, each run as a user runs it.
 */
public class MainTest {
	/**
	 * Filled once before any test and only read afterwards.
	 */
	private static TorlavoProcess wholeApk;

	@BeforeClass
	public static void analyzeWholeApk() throws Exception {
		// Analysing the whole APK takes long, so it is done once for the class, not once per test.
		wholeApk = TorlavoProcess.runDemo();
	}

	@Test
	public void helpIsPrintedForHAndForNoArguments() {
		// Both an explicit -h and an empty argument list must print the help.
		for (String[] args : new String[][] { { "-h" }, {} }) {
			// Main prints the help to System.out, so output is captured in a buffer. The finally
			// block restores the real stream even if main throws.
			PrintStream standardOut = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setOut(new PrintStream(printed));
			try {
				Main.main(args);
			} finally {
				System.setOut(standardOut);
			}
			// The help must list each option with its default value.
			assertTrue(printed.toString(), printed.toString().contains("maxRecursiveInvocationLevel[default: 0]"));
		}
	}

	@Test
	public void eachActivityIsAnalysedWithItsPathCount() throws Exception {
		// Each of the three activities branches on a bundle boolean, which gives 2 paths each.
		assertEquals(0, wholeApk.exitCode);
		assertEquals(Arrays.asList("com.example.demo.ArrayActivity 2", "com.example.demo.CastActivity 2",
				"com.example.demo.MainActivity 2"), wholeApk.pathCounts());
		String log = wholeApk.read("path/log.txt");
		// The (?s) flag lets .* cross newlines. Both time lines must appear, each holding only
		// digits and ending with a newline.
		assertTrue(log, log.matches("(?s).*sootTime: \\d+\n.*torlavo time: \\d+\n.*"));
	}

	@Test
	public void exceptionsAreRecordedWithThePathThatRaisesThem() throws Exception {
		String errors = wholeApk.read("error/error.txt");
		// Records are separated by a blank line. Each of the three activities contributes one
		// record, from the path that raises its exception.
		String[] records = errors.split("\n\n");
		assertEquals(errors, 3, records.length);
		assertRecord(records, "MainActivity", "TorlavoNullPointerException: $r2 is null",
				"return null", "virtualinvoke $r2.<java.lang.String: int length()>()");
		assertRecord(records, "ArrayActivity", "TorlavoArrayIndexOutOfBoundException: index: 2 is out of bound",
				"newarray (int)[2]", "[2] = 1");
		assertRecord(records, "CastActivity", "TorlavoClassCastException: com.example.demo.CastActivity$Cat cannot be cast to com.example.demo.CastActivity$Dog",
				"new com.example.demo.CastActivity$Cat", "(com.example.demo.CastActivity$Dog)");
	}

	/**
	 * Finds the record whose first line names the activity. It checks the fully qualified
	 * exception and each given statement as substrings, and fails if no record matches.
	 */
	private static void assertRecord(String[] records, String activity, String exception, String... pathStatements) {
		for (String record : records) {
			if (record.startsWith("class: com.example.demo." + activity + "\n")) {
				assertTrue(record, record.contains("exception: torlavo.exception.analysis." + exception));
				for (String statement : pathStatements) {
					assertTrue(record, record.contains(statement));
				}
				// Only the first matching record is checked.
				return;
			}
		}
		throw new AssertionError("no record of " + activity + " in " + Arrays.toString(records));
	}

	@Test
	public void jimpleIsWrittenForEachClassUnlessTurnedOff() throws Exception {
		// Every compiled class of the demo, nested classes included, must have its own .jimple
		// file in the output folder.
		String[] classes = new File(DemoEngine.DEMO_FOLDER, "classes/com/example/demo").list();
		assertEquals(classes.length, wholeApk.output.list((dir, name) -> name.endsWith(".jimple")).length);
		// Turning jimple off still analyses all three activities but writes no .jimple file.
		TorlavoProcess noJimple = TorlavoProcess.runDemo("-isJimpleOutput", "0");
		assertEquals(3, noJimple.pathCounts().size());
		assertEquals(0, noJimple.output.list((dir, name) -> name.endsWith(".jimple")).length);
	}

	@Test
	public void entryMethodIsTheOnlyMethodAnalysed() throws Exception {
		// With an entry method given, the log line names the method signature instead of the
		// class.
		TorlavoProcess run = TorlavoProcess.runDemo("-entryMethod", "com.example.demo.Counter.sum");
		assertEquals(Arrays.asList("<com.example.demo.Counter: int sum(int)> 2"), run.pathCounts());
		// An empty string here also covers an error.txt that was never created, since read returns
		// "" for a missing file.
		assertEquals("", run.read("error/error.txt"));
	}

	@Test
	public void configureFileGivesTheSameResultAsTypedOptions() throws Exception {
		File configuration = Files.createTempFile("torlavo", ".txt").toFile();
		try (FileWriter writer = new FileWriter(configuration)) {
			// The file holds one option per line, written as the name without its dash, a space,
			// then the value.
			writer.write("entryMethod com.example.demo.Counter.factorial\nmaxRecursiveInvocationLevel 2\n");
		}
		TorlavoProcess fromFile = TorlavoProcess.runDemo("-configureFile", configuration.getPath());
		TorlavoProcess typed = TorlavoProcess.runDemo("-entryMethod", "com.example.demo.Counter.factorial",
				"-maxRecursiveInvocationLevel", "2");
		// Recursion level 2 gives factorial 4 paths, and the file must give the same result.
		assertEquals(Arrays.asList("<com.example.demo.Counter: int factorial(int)> 4"), typed.pathCounts());
		assertEquals(typed.pathCounts(), fromFile.pathCounts());
	}

	@Test
	public void debugModeWritesOneBlockPerPath() throws Exception {
		// With debugMode 1, pathInfo.txt gets one block per path, each headed "N." followed by
		// asterisks.
		TorlavoProcess run = TorlavoProcess.runDemo("-debugMode", "1", "-entryMethod", "com.example.demo.Cases.compare");
		assertEquals(Arrays.asList("<com.example.demo.Cases: int compare(int)> 2"), run.pathCounts());
		String pathInfo = run.read("path/pathInfo.txt");
		assertTrue(pathInfo, pathInfo.startsWith("1.****"));
		// Splitting on the headers leaves an empty piece before the first one. For two blocks
		// "1.****\nA2.****\nB" gives ["", "A", "B"], and 3 - 1 = 2.
		assertEquals(pathInfo, 2, pathInfo.split("\\d+\\.\\*+\n").length - 1);
	}

	@Test
	public void runLongerThanMaxRunningTimeEndsWithTimeoutLine() throws Exception {
		// A 1 ms limit cannot be met, so the log must end with the timeout line instead of the
		// torlavo time line.
		TorlavoProcess run = TorlavoProcess.runDemo("-maxRunningTime", "1");
		String log = run.read("path/log.txt");
		assertTrue(log, log.contains("timeout: the analysis ran longer than 1 ms\n"));
		assertFalse(log, log.contains("torlavo time"));
	}

	@Test
	public void limitsChangeThePathCount() throws Exception {
		// maxPathNumber 1 cuts each activity from 2 paths to 1.
		assertEquals(Arrays.asList("com.example.demo.ArrayActivity 1", "com.example.demo.CastActivity 1",
				"com.example.demo.MainActivity 1"), TorlavoProcess.runDemo("-maxPathNumber", "1").pathCounts());
		// Unrolling loops at most twice gives sum 3 paths, and recursion level 1 gives factorial 3
		// paths instead of 4.
		assertEquals(Arrays.asList("<com.example.demo.Counter: int sum(int)> 3"),
				TorlavoProcess.runDemo("-entryMethod", "com.example.demo.Counter.sum", "-maxLoopUnrollNumber", "2").pathCounts());
		assertEquals(Arrays.asList("<com.example.demo.Counter: int factorial(int)> 3"),
				TorlavoProcess.runDemo("-entryMethod", "com.example.demo.Counter.factorial", "-maxRecursiveInvocationLevel", "1").pathCounts());
	}

	@Test
	public void invalidOptionValueIsReportedWithTheHelpHint() throws Exception {
		// debugMode accepts only certain values and 2 is not one of them. The error goes to
		// stderr, which is why the run's stderr is checked.
		TorlavoProcess run = TorlavoProcess.runDemo("-debugMode", "2");
		assertTrue(run.stderr, run.stderr.contains(
				"InvalidCommandOptionException: Invalid value for command option -debugMode, run Torlavo with -h to see all command options"));
	}
}
