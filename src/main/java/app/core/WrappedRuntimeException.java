/*
 * Unchecked exception that carries another throwable as its cause, with or without a message.
 */
package app.core;

public final class WrappedRuntimeException extends RuntimeException {
	public WrappedRuntimeException(String s, Throwable t) {
		super(s, t);
	}
	
	public WrappedRuntimeException(Throwable cause) {
		super(cause);
	}
}
