/*
 * Continuation frame for a suspending call: on resume, invokeSuspend keeps the result, sets the
 * top bit of flags, and calls CoroutineIntrinsics.suspend again with itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ContinuationState2 extends ContinuationImpl {
    public int flags;
    public ResultHolder2 resultHolder;
    public Object suspendResult;
    public ValueHolder2 valueHolder;

    public ContinuationState2(Continuation<Object> continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.suspendResult = result;
        this.flags |= Integer.MIN_VALUE;
        return CoroutineIntrinsics.suspend(null, this);
    }
}
