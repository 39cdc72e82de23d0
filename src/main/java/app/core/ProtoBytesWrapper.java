package app.core;

public final class ProtoBytesWrapper extends ProtoBase implements Cloneable2 {

    public ProtoBytesWrapper(com.google.crypto.tink.shaded.protobuf.b message) {
        super(message);
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.b getMessage() {
        return message;
    }

    /**
     * Delegates to duplicate() instead of Object.clone, so it never throws
     * CloneNotSupportedException.
     */
    @Override
    public final Object clone() {
        return duplicate();
    }
}
