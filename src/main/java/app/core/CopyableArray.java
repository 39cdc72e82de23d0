package app.core;

public final class CopyableArray extends AbstractByteString implements ByteStringCopyable {
    @Override
    public final com.google.crypto.tink.shaded.protobuf.b getBuffer() {
        return this.buffer;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public CopyableArray(com.google.crypto.tink.shaded.protobuf.b buffer) {
        super(buffer);
    }
}
