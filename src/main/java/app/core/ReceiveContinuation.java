/*
 * Resumption frame for the suspending awaitReceive: it holds that call's state, and when resumed
 * it stores the result and re-enters awaitReceive with itself.
 */
package app.core;

public final class ReceiveContinuation extends ContinuationFrame {
    public ReceiveTarget target;
    public ReceiveSource source;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the label as a resumption.
        this.label |= Integer.MIN_VALUE;
        return CoroutineIntrinsics.awaitReceive(null, this);
    }

    public ReceiveContinuation(ContinuationHandle continuation) {
        super(continuation);
    }
}
