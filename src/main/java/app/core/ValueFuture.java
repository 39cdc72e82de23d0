/*
 * Lets callers complete a future from outside. Each setter compare-and-swaps the value away from
 * null, so only the first set wins and later calls return false. trySetValue stores NULL in place
 * of a null result, and trySetException stores a FutureFailure. setFuture either copies an already
 * finished future's value, or parks a SetFutureTask as the value and registers it as a listener on
 * the source.
 */
package app.core;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Future whose result is set from outside, either directly or from another future.
 */
public final class ValueFuture extends BuildFlags {
    public final boolean trySetValue(Object value) {
        // The NULL sentinel keeps a null result distinct from the unset state, which is itself
        // null.
        Object valueToSet = value == null ? NULL : value;
        if (ATOMIC_HELPER.casValue(this, null, valueToSet)) {
            complete(this);
            return true;
        }
        return false;
    }

    public final boolean trySetException(Throwable throwable) {
        FutureFailure failure = new FutureFailure(throwable);
        if (ATOMIC_HELPER.casValue(this, null, failure)) {
            complete(this);
            return true;
        }
        return false;
    }

    public final boolean setFuture(ListenableFuture future) {
        future.getClass();
        Object localValue = this.value;
        if (localValue == null) {
            if (future.isDone()) {
                Object value = getFutureValue(future);
                if (ATOMIC_HELPER.casValue(this, null, value)) {
                    complete(this);
                    return true;
                }
                return false;
            }
            SetFutureTask valueFuture = new SetFutureTask(this, future);
            if (ATOMIC_HELPER.casValue(this, null, valueFuture)) {
                try {
                    future.addListener(valueFuture, DirectExecutor.INSTANCE);
                    return true;
                } catch (Throwable t) {
                    FutureFailure oops;
                    try {
                        oops = new FutureFailure(t);
                    } catch (Throwable t2) {
                        oops = FutureFailure.FALLBACK_INSTANCE;
                    }
                    // If addListener throws, the parked task is replaced by a failure unless
                    // another write replaced it first. true is still returned because this call
                    // had already claimed the value.
                    ATOMIC_HELPER.casValue(this, valueFuture, oops);
                    return true;
                }
            }
            // the value was set meanwhile, read it again
            localValue = this.value;
        }
        // When the current value is a TaskResult, the source future is cancelled too, with that
        // result's cancelled field passed to cancel.
        if (localValue instanceof TaskResult) {
            future.cancel(((TaskResult) localValue).cancelled);
        }

        return false;
    }
}
