/*
 * An abstract checked exception base whose constructors pass the message and an optional cause to
 * Exception.
 */
package app.core;

public abstract class SecureException extends Exception {
	public SecureException(String message) {
		super(message);
	}

	public SecureException(String message, Throwable cause) {
		super(message, cause);
	}
}
