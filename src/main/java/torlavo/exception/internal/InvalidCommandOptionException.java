/*
 * Exception for bad command-line options. The no-argument form says options come in pairs and
 * appends the shared help hint.
 */
package torlavo.exception.internal;

@SuppressWarnings("serial")
public class InvalidCommandOptionException extends Exception {

	public static String helpMessage = "run Torlavo with -h to see all command options";

	public InvalidCommandOptionException() {
		super("Command options come in pairs: -option value, " + helpMessage);
	}

	public InvalidCommandOptionException(String message) {
		super(message);
	}
}
