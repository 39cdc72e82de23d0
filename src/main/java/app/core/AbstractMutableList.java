package app.core;

/** A message list field that refuses changes once frozen and can be copied with more room. */
public abstract class AbstractMutableList<E> extends ProtobufList<E> implements GrowableList<E> {

    @Override
    public abstract AbstractMutableList<E> withCapacity(int capacity);

    protected final void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
