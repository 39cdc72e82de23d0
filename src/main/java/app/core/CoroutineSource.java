package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;

/**
 * A task that resumes a continuation with its state: a kotlin Result failure or the value.
 */
public abstract class CoroutineSource {
    public static final AtomicReferenceFieldUpdater<CoroutineSource, Object> state =
            AtomicReferenceFieldUpdater.newUpdater(CoroutineSource.class, Object.class, "_state");

    public volatile Object _state;

    public Throwable exceptionOf(Object state) {
        return state instanceof Result.Failure ? ((Result.Failure) state).exception : null;
    }

    public Object resultOf(Object state) {
        return state;
    }
}
