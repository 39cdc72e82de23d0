/*
 * Reports cancellation only when the stored result field holds a Cancellation.
 */
package app.core;

public abstract class CancelAwareFuture extends FutureImpl implements TrustedFuture {
    @Override
    public final boolean isCancelled() {
        return this.a instanceof Cancellation;
    }
}
