/*
 * Abstract future base whose cancelled state is derived from the inherited value field alone.
 */
package app.core;

public abstract class CancellableValue extends BuildFlags implements TrustedFuture {
	
	@Override
	public final boolean isCancelled() {
		return (value instanceof TaskResult);
	}
}
