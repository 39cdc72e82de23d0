/*
 * Coroutine scope that, when run, cancels itself with a TaskCancelledException naming its timeout.
 * run does no waiting of its own: it looks up the context's Delay and cancels at once.
 */
package app.core;

public final class TimeoutTask extends kotlinx.coroutines.internal.ScopeCoroutine implements Runnable, ParentScope {
    public final long timeoutMillis;

	public TimeoutTask(long timeMillis, kotlin.coroutines.Continuation continuation) {
		super(continuation.getContext(), continuation);
		this.timeoutMillis = timeMillis;
	}
	
	@Override
	public final String nameString$kotlinx_coroutines_core() {
		// Appends the timeout to the debug name, for example "(timeMillis=500)".
		return super.nameString$kotlinx_coroutines_core() + "(timeMillis="+this.timeoutMillis +")";
	}

	@Override
	public final void run() {
		kotlinx.coroutines.DelayKt.getDelay(getContext());
		cancelCoroutine(new TaskCancelledException("Timed out waiting for " + this.timeoutMillis + "", this));
	}
}
