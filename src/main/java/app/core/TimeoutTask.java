package app.core;

public final class TimeoutTask extends TaskBase2 implements Runnable {
    public final long timeoutMillis;

	public TimeoutTask(long timeMillis, TaskContinuation continuation) {
		super(continuation, continuation.getContext());
		this.timeoutMillis = timeMillis;
	}
	
	@Override
	public final String describe() {
		return super.describe() + "(timeMillis="+this.timeoutMillis +")";
	}

	@Override
	public final void run() {
		ContextHelper.checkContext(context);
		cancelWith(new TaskCancelledException("Timed out waiting for " + this.timeoutMillis + "", this));
	}
}
