/*
 * A coroutine job that owns a Ready2 and forwards selection, resumption and iteration to it.
 * Normal completion closes the Ready2 with no cause, and a failure closes it with the Throwable.
 * Cancellation closes it with a cancellation cause, then cancels the coroutine itself.
 */
package app.core;

import kotlin.Unit;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import java.util.concurrent.CancellationException;

public final class DeferredJob extends AbstractJob implements Deferred2, Ready3 {
    public final Ready2 deferred;

    public DeferredJob(CoroutineContext coroutineContext, Ready2 ready2) {
        super(coroutineContext, true);
        this.deferred = ready2;
    }

    @Override
    public final void handleException(Throwable th, boolean z) {
        // The coroutine exception handler sees th only when deferred.close returns false and z is
        // false.
        if (!deferred.close(th, false) && !z) {
            kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(context, th);
        }
    }

    @Override
    public final void onCompleteValue(Object obj) {
        Unit unit = (Unit) obj;
        // The Unit value is discarded, and completion closes deferred with no cause.
        deferred.close(null, false);
    }

    @Override
    public final Object selectValue(Continuation continuation, Object obj) {
        return this.deferred.selectValue(continuation, obj);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        if (isCancelled()) {
            return;
        }
        // A null argument is replaced by a JobCancellationException built from
        // cancellationMessage(), so cancelInternal receives a non-null cause.
        if (cancellationException == null) {
            cancellationException = new JobCancellationException(cancellationMessage(), null, this);
        }
        cancelInternal(cancellationException);
    }

    @Override
    public final Object tryResume(Object obj) {
        return deferred.tryResume(obj);
    }

    @Override
    public final Bounded2 iterator() {
        Ready2 ready2 = this.deferred;
        // getClass acts as a null check on deferred before it is wrapped.
        ready2.getClass();
        return new Bounded2(ready2);
    }

    @Override
    public final void cancelInternal(CancellationException cancellationException) {
        Ready2 ready2 = this.deferred;
        ready2.close(cancellationException, true);
        cancelCoroutine(cancellationException);
    }
}
