/*
 * Carries the local variables and resume point of a suspended ChannelHandler.process call. When
 * the coroutine resumes, invokeSuspend stores the incoming result in lastResult and sets the top
 * bit of label. It then re-enters process on the owning handler, passing this same object.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.io.Serializable;
import java.util.Iterator;

/**
 * Continuation state of the suspending ChannelHandler.process call.
 */
public final class ContinuationState extends ContinuationImpl {
    public Object state;
    public int label;
    public ChannelHandler handler;
    public Serializable key;
    public ChannelItem cursor;
    public Object value;
    public Iterator iterator;
    public Object lastResult;
    public final ChannelHandler owner;

    public ContinuationState(ChannelHandler channelHandler, ContinuationImpl continuation) {
        super(continuation);
        owner = channelHandler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastResult = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(this);
    }
}
