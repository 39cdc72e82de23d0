package app.core;

public final class ProtoWrapper2 extends ProtoBase implements Cloneable2 {
    @Override
    public final com.google.crypto.tink.shaded.protobuf.b getUnknownFields() {
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    public ProtoWrapper2(com.google.crypto.tink.shaded.protobuf.b bVar) {
        super(bVar);
    }
}
