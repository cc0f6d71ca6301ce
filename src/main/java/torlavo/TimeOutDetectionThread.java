/*
 * Acts as a watchdog thread. It sleeps for SymbolicConfiguration.max_running_time() milliseconds,
 * then takes the lock it was given and appends a timeout line to log.txt in the symbolic path
 * folder. After that it exits the JVM with status 0. Calling killSelf beforehand cancels it: an
 * interrupt during the sleep returns at once. If the sleep has already ended, the killed flag,
 * checked under the lock, stops the exit.
 */
package torlavo;

import torlavo.config.BaseConfiguration;
import torlavo.config.SymbolicConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Ends the process when the analysis runs longer than SymbolicConfiguration.max_running_time()
 */
public class TimeOutDetectionThread extends Thread {
	private final Object lock;
	/**
	 * volatile, so a flag set by another thread in killSelf is seen here after the lock is taken.
	 */
	private volatile boolean killed = false;

	public TimeOutDetectionThread(Object lock) {
		this.lock = lock;
	}

	public void killSelf() {
		// The flag is set before the interrupt because the interrupt has no effect once the sleep
		// is over; only the flag stops the exit then.
		killed = true;
		interrupt();
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SymbolicConfiguration.max_running_time());
		} catch (InterruptedException e) {
			return;
		}
		synchronized (lock) {
			if (killed) {
				return;
			}
			String logFilePath = BaseConfiguration.getSymbolicPathFolder() + File.separator + "log.txt";
			// The true argument opens log.txt in append mode, so earlier lines are kept; a write
			// failure is only printed and the exit still happens.
			try (FileWriter writer = new FileWriter(logFilePath, true)) {
				writer.write("timeout: the analysis ran longer than " + SymbolicConfiguration.max_running_time() + " ms\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.exit(0);
		}
	}
}
