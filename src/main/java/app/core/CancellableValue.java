package app.core;

public abstract class CancellableValue extends ValueFutureBase implements ObservableFuture {
	
	@Override
	public final boolean isCancelled() {
		return (value instanceof ResultHolder);
	}
}
