/*
 * Cancellable that tells whether it can handle a given Throwable and exposes its ParentScope.
 */
package app.core;

public interface ExceptionHandler extends Cancellable {
	boolean canHandle(Throwable exception);

	ParentScope getParent();
}
