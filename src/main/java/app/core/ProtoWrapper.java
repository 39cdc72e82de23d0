package app.core;

public final class ProtoWrapper extends AbstractByteString implements ByteStringCopyable {

    public ProtoWrapper(com.google.crypto.tink.shaded.protobuf.b bytes) {
        super(bytes);
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.b getUnknownFields() {
        return message;
    }

    @Override
    public final Object clone() {
        return duplicate();
    }
}
