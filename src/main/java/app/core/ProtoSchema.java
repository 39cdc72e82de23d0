package app.core;

/** Schema of one message class: freezes a message and merges one message into another. */
public interface ProtoSchema {
    void makeImmutable(Object message);

    void merge(Object message, Object other);
}
