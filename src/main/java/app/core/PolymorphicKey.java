package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * A context key for a subtype of the element that a base key stands for; safeCast turns an element
 * into that subtype or null.
 */
public final class PolymorphicKey implements CoroutineContext.Key {
    public final Function1 safeCast;
    public final CoroutineContext.Key topmostKey;

    public PolymorphicKey(CoroutineContext.Key baseKey, Function1 safeCast) {
        this.safeCast = safeCast;
        this.topmostKey = baseKey instanceof PolymorphicKey ? ((PolymorphicKey) baseKey).topmostKey : baseKey;
    }
}
