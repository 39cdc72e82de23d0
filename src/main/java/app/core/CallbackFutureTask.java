/*
 * Runs a Plan's connect call as a task and hands the result to a ParallelConnector. A failure
 * inside connect is wrapped into a ConnectResult instead of escaping. The result is queued only
 * while the plan is still in the connector's connectsInFlight set; otherwise it is dropped.
 */
package app.core;

public final class CallbackFutureTask extends FutureTaskBase
{
    public final Plan callable;
    public final ParallelConnector callbackQueue;
    
    public CallbackFutureTask(final String s, final Plan callable, final ParallelConnector callbackQueue) {
        super(s);
        this.callable = callable;
        this.callbackQueue = callbackQueue;
    }
    
    @Override
    public final long runWithCallback() {
        try {
            final Plan callable = this.callable;
            ConnectResult connectResult;
            try {
                connectResult = callable.connect();
            }
            catch (final Throwable t) {
                // Any throwable from connect becomes a result that carries it, so the connector
                // still receives an outcome for the plan.
                connectResult = new ConnectResult(callable, null, t, 2);
            }
            final ParallelConnector callbackQueue = this.callbackQueue;
            if (callbackQueue.connectsInFlight.contains(callable)) {
                callbackQueue.connectResults.put(connectResult);
            }
            // Returns -1 whenever the result was handled, whether or not it was queued.
            return -1L;
        }
        catch (final Throwable t) {
            // Failures outside connect, such as those from put, are rethrown unchanged without
            // being declared.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
