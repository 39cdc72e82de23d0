package app.core;

public final class ProtoVersion extends com.google.crypto.tink.shaded.protobuf.b {
    private static final ProtoVersion DEFAULT_INSTANCE;
    private static volatile ProtoParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;

    static {
        ProtoVersion protoVersion = new ProtoVersion();
        DEFAULT_INSTANCE = protoVersion;
        com.google.crypto.tink.shaded.protobuf.b.u(ProtoVersion.class, protoVersion);
    }

    public static ProtoVersion getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object i(int i) {
        switch (ListUtil.ordinalOf(i)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"version_"};
                return new SchemaInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoVersion();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE, 1);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ProtoParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoVersion.class) {
                        parser = PARSER;
                        if (parser == null) {
                            DefaultProtoParser newParser = new DefaultProtoParser();
                            PARSER = newParser;
                            parser = newParser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public static ProtoVersion parseFrom(ProtoBytes bytes, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensions) {
        return (ProtoVersion) com.google.crypto.tink.shaded.protobuf.b.s(DEFAULT_INSTANCE, bytes, extensions);
    }

    public final int getVersion() {
        return this.version_;
    }
}
