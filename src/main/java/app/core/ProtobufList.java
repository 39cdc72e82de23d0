package app.core;

import java.util.AbstractList;

/** Base of the message list fields: a list that can be frozen once its message is built. */
public abstract class ProtobufList extends AbstractList {
    public boolean isMutable;

    protected ProtobufList() {
        this(true);
    }

    protected ProtobufList(boolean isMutable) {
        this.isMutable = isMutable;
    }
}
