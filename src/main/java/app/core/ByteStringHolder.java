package app.core;

public final class ByteStringHolder extends AbstractByteString implements Cloneable2 {
    @Override
    public final com.google.crypto.tink.shaded.protobuf.b getBytes() {
        return wrapped;
    }

    @Override
    public final Object clone() {
        return duplicate();
    }

    public ByteStringHolder(com.google.crypto.tink.shaded.protobuf.b bVar) {
        super(bVar);
    }
}
