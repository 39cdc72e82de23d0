package app.core;

public final class ProtoKeyWrapper extends ProtoBase implements Cloneable2 {
    public ProtoKeyWrapper(com.google.crypto.tink.shaded.protobuf.b message) {
        super(message);
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.b getMessage() {
        return this.message;
    }

    @Override
    public final Object clone() {
        // Delegates to copy() instead of Object.clone.
        return copy();
    }

}
