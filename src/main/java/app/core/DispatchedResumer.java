package app.core;

import kotlin.coroutines.Continuation;

/**
 * A continuation resumed on its dispatcher: the delegate to resume and its thread context state
 * (the context's only thread context element, or null to look them up).
 */
public class DispatchedResumer {
    public final Continuation<Object> delegate;
    public final Object threadState;

    public DispatchedResumer(Continuation<Object> delegate, Object threadState) {
        this.delegate = delegate;
        this.threadState = threadState;
    }
}
