package app.core;

import kotlin.coroutines.CoroutineContext;

/** A scope that background tasks are started in; its context holds the scope's job. */
public interface TaskScope {
    CoroutineContext getContext();
}
