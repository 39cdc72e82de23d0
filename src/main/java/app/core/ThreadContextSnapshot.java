package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

/**
 * A frame of an undispatched coroutine that restores the thread context itself once it resumes:
 * the resumer leaves the restore to it.
 */
public interface ThreadContextSnapshot {
    void saveThreadContext(CoroutineContext context, Object oldState);

    /** Forgets the saved state; true when the resumer must still restore the thread context. */
    boolean clearThreadContext();

    /**
     * The nearest undispatched caller frame of delegate, which then keeps oldState; null when
     * there is none.
     */
    static ThreadContextSnapshot prepareUndispatched(Continuation<?> delegate, CoroutineContext context, Object oldState) {
        if (!(delegate instanceof CoroutineStackFrame)) {
            return null;
        }
        for (CoroutineStackFrame frame = ((CoroutineStackFrame) delegate).getCallerFrame(); frame != null; frame = frame.getCallerFrame()) {
            if (frame instanceof ThreadContextSnapshot) {
                ThreadContextSnapshot snapshot = (ThreadContextSnapshot) frame;
                snapshot.saveThreadContext(context, oldState);
                return snapshot;
            }
        }
        return null;
    }
}
