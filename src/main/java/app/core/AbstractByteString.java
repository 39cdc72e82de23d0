package app.core;

/** Builder over a message's default instance; a copy is a fresh builder of the same message. */
public abstract class AbstractByteString implements Cloneable2 {
    public final GeneratedMessage3 defaultInstance;

    public AbstractByteString(GeneratedMessage3 defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    @Override
    public abstract Object clone();

    public final Object copy() {
        return defaultInstance.createBuilder();
    }
}
