/*
 * A coroutine context element that exposes its key through getKey.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

public interface KeyedItem extends CoroutineContext.Element {
    CoroutineContext.Key getKey();
}
