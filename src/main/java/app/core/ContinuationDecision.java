/*
 * Coordinates a single resume between a coroutine's completion and its suspension through one
 * atomic int. When the coroutine finishes before suspending, the state moves from 0 to 2 and the
 * result stays for the caller; once the state is 1, completion dispatches the result to the
 * waiting continuation.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ContinuationDecision extends kotlinx.coroutines.internal.ScopeCoroutine {
    private volatile int _decision$volatile;
    public static final AtomicIntegerFieldUpdater decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(ContinuationDecision.class, "_decision$volatile");

    public ContinuationDecision(kotlin.coroutines.Continuation continuation, kotlin.coroutines.CoroutineContext coroutineContext) {
        super(coroutineContext, continuation);
    }

    @Override
    public final void afterCompletion(Object result) {
        afterResume(result);
    }

    @Override
    public final void afterResume(Object result) {
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater;
        do {
            atomicIntegerFieldUpdater = decisionUpdater;
            int i = atomicIntegerFieldUpdater.get(this);
            // State 1 means the caller already suspended, so the result is redelivered through the
            // continuation's dispatcher; any other nonzero value is a second resume and fails.
            if (i != 0) {
                if (i == 1) {
                    kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(uCont), kotlinx.coroutines.CompletionStateKt.recoverResult(result, uCont));
                    return;
                }
                ChaCha20Poly1305Serializer.throwIllegalState("Already resumed");
                return;
            }
        } while (!atomicIntegerFieldUpdater.compareAndSet(this, 0, 2));
    }
}
