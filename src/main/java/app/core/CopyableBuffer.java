package app.core;

public final class CopyableBuffer extends AbstractByteString implements ByteStringCopyable {
    @Override
    public final com.google.crypto.tink.shaded.protobuf.b getBuffer() {
        return this.buffer;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public CopyableBuffer(com.google.crypto.tink.shaded.protobuf.b buffer) {
        super(buffer);
    }
}
