package app.core;

import java.util.AbstractList;

/** Base of the message list fields: a list that can be frozen once its message is built. */
public abstract class ProtobufList<E> extends AbstractList<E> {
    public boolean isMutable;

    protected ProtobufList() {
        this(true);
    }

    protected ProtobufList(boolean isMutable) {
        this.isMutable = isMutable;
    }
}
