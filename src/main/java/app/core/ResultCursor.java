/*
 * Tracks one collector's position in a SharedFlowImpl: cursor is -1 while free, allocateLocked
 * claims a new collector index, and freeLocked resets both fields and returns the continuations
 * the flow hands back.
 */
package app.core;

import kotlin.coroutines.Continuation;

public final class ResultCursor extends kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot {
    public long cursor = -1L;
    public Continuation request;

    @Override
    public final boolean allocateLocked(Object owner) {
        kotlinx.coroutines.flow.SharedFlowImpl buffer = (kotlinx.coroutines.flow.SharedFlowImpl) owner;
        // A non-negative cursor means already taken, so allocation fails.
        if (this.cursor >= 0) {
            return false;
        }
        this.cursor = buffer.updateNewCollectorIndexLocked$kotlinx_coroutines_core();
        return true;
    }

    @Override
    public final Continuation[] freeLocked(Object owner) {
        kotlinx.coroutines.flow.SharedFlowImpl buffer = (kotlinx.coroutines.flow.SharedFlowImpl) owner;
        long index = this.cursor;
        this.cursor = -1L;
        this.request = null;
        return buffer.updateCollectorIndexLocked$kotlinx_coroutines_core(index);
    }
}
