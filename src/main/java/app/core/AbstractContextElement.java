package app.core;

public abstract class AbstractContextElement implements KeyedItem {
    private final Key2 key;

    @Override
    public final Key2 getKey() {
        return this.key;
    }

    @Override
    public final <R> R fold(R initial, ScopedAction operation) {
        return (R) operation.invoke(initial, this);
    }

    @Override
    public <E extends KeyedItem> E get(Key2 key) {
        return (E) CoroutineContextUtils.getElement(this, key);
    }

    @Override
    public CoroutineContext minusKey(Key2 key2) {
        return CoroutineContextUtils.minusKey(this, key2);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContextUtils.plus(this, coroutineContext);
    }

    public AbstractContextElement(Key2 key2) {
        this.key = key2;
    }
}
