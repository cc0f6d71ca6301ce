package torlavo.exception;

/**
 * An exception that the app under analysis would raise on a path
 */
@SuppressWarnings("serial")
public abstract class AbstractTorlavoException extends Exception {

	public AbstractTorlavoException(String message) {
		super(message);
	}
}
