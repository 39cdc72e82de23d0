/*
 * Base coroutine dispatcher that leaves dispatch to subclasses and fills in the rest of the
 * CoroutineDispatcher contract. A yield reuses dispatch, and every dispatcher except
 * UnconfinedDispatcher asks to be dispatched. limitedParallelism wraps this dispatcher in a
 * LimitedDispatcher. get and minusKey make the dispatcher act as a one-element CoroutineContext
 * under ContinuationInterceptor.Key, and they also accept polymorphic keys based on it.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class AbstractDispatcher extends CoroutineDispatcher implements KeyedItem {
    public abstract void dispatch(CoroutineContext context, Runnable block);

    /**
     * A yield is not handled differently: the block goes to dispatch exactly as a normal dispatch
     * would.
     */
    public void dispatchYield(CoroutineContext context, Runnable block) {
        dispatch(context, block);
    }

    /**
     * Returns false only for an UnconfinedDispatcher instance, so its blocks run in place; any
     * other subclass gets true.
     */
    public boolean isDispatchNeeded(CoroutineContext context) {
        return !(this instanceof UnconfinedDispatcher);
    }

    /**
     * ActivityHelper2.checkParallelism checks i before the wrapper is built, and str becomes the
     * name of the LimitedDispatcher.
     */
    public CoroutineDispatcher limitedParallelism(int i, String str) {
        ActivityHelper2.checkParallelism(i);
        return new kotlinx.coroutines.internal.LimitedDispatcher(this, i, str);
    }

    /**
     * Polymorphic key built on ContinuationInterceptor.Key, with KeyCast(0) as its cast.
     */
    public static final PolymorphicKey Key =
            new PolymorphicKey(kotlin.coroutines.ContinuationInterceptor.Key, new KeyCast(0));

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + FileReader2.hexAddress(this);
    }

    public AbstractDispatcher() {
        super();
    }

    public final KeyedItem get(Object key) {
        // getClass() on a null key throws NullPointerException, so a null key fails before any
        // matching.
        key.getClass();
        if (key instanceof PolymorphicKey) {
            PolymorphicKey polymorphicKey = (PolymorphicKey) key;
            CoroutineContext.Key ownKey = getKey();
            // A polymorphic key matches only when it is this element's own key or its topmostKey
            // is that key.
            if (ownKey != polymorphicKey && polymorphicKey.topmostKey != ownKey) {
                return null;
            }
            // Even after a key match, safeCast decides the result: this is returned only if the
            // cast yields a KeyedItem, otherwise null.
            KeyedItem e = (KeyedItem) polymorphicKey.safeCast.invoke(this);
            if (e instanceof KeyedItem) {
                return e;
            }
            return null;
        } else if (kotlin.coroutines.ContinuationInterceptor.Key == key) {
            return this;
        }
        return null;
    }

    /**
     * Works like get: removing a matching key leaves EmptyCoroutineContext, because the dispatcher
     * is the only element; any other key returns this unchanged.
     */
    public final CoroutineContext minusKey(Object key) {
        key.getClass();
        if (key instanceof PolymorphicKey) {
            PolymorphicKey polymorphicKey = (PolymorphicKey) key;
            CoroutineContext.Key ownKey = getKey();
            return ((ownKey != polymorphicKey && polymorphicKey.topmostKey != ownKey)
                    || (KeyedItem) polymorphicKey.safeCast.invoke(this) == null) ? this : kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
        }
        if (kotlin.coroutines.ContinuationInterceptor.Key == key) {
            return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
        }
        return this;
    }
}
