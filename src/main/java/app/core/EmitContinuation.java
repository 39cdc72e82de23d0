/*
 * Continuation for a suspended emit on a FlowCollector: resuming it stores the incoming result,
 * sets the sign bit of stateBits and re-enters emit with a null value and itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuation extends ContinuationImpl {
    public final FlowCollector emitter;
    public int stateBits;
    public Object result;

    public EmitContinuation(final FlowCollector emitter, final Continuation continuation) {
        super(continuation);
        this.emitter = emitter;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        stateBits |= Integer.MIN_VALUE;
        return emitter.emit(null, this);
    }
}
