/*
 * Coroutine continuation for ChannelHandler.handle that stores the resumed value and re-enters
 * handle with itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public ChannelHandler nextContinuation;

    public final ChannelHandler owner;

    public SuspendContinuation(ChannelHandler owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before re-entering owner.handle, while the remaining bits
        // are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handle(this);
    }
}
