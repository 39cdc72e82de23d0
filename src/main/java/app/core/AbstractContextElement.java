/*
 * Base for a Kotlin coroutine context element whose key is fixed at construction. Because it is a
 * single element, fold applies the operation once to itself. get, minusKey and plus reuse Kotlin's
 * default Element rules: get and minusKey compare against this key, and plus merges this element
 * with another context.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class AbstractContextElement implements KeyedItem {
    private final CoroutineContext.Key key;

    @Override
    public final CoroutineContext.Key getKey() {
        return this.key;
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        // Not final, so a subclass may change lookup; the default returns this element when the
        // key matches and null otherwise.
        return (E) CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key2) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key2);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    public AbstractContextElement(CoroutineContext.Key key2) {
        this.key = key2;
    }
}
