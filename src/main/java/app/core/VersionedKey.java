package app.core;

import com.google.crypto.tink.shaded.protobuf.b;

public final class VersionedKey extends b {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static volatile MessageParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final VersionedKey DEFAULT_INSTANCE = new VersionedKey();
    private int version_;
    private ImmutableBytes keyValue_ = ImmutableBytes.EMPTY;
    private KeyParams params_;
    private int bitField0_;

    static {
        b.u(VersionedKey.class, DEFAULT_INSTANCE);
    }

    public static VersionedKeyBuilder newBuilder() {
        return (VersionedKeyBuilder) DEFAULT_INSTANCE.h();
    }

    public static VersionedKey parseFrom(ImmutableBytes bytes, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensions) {
        return (VersionedKey) b.s(DEFAULT_INSTANCE, bytes, extensions);
    }

    public static MessageParser parser() {
        return DEFAULT_INSTANCE.l();
    }

    public static void setKeyValue(VersionedKey versionedKey, ImmutableBytes bytes) {
        versionedKey.getClass();
        versionedKey.keyValue_ = bytes;
    }

    public static void setParams(VersionedKey versionedKey, KeyParams params) {
        versionedKey.getClass();
        versionedKey.params_ = params;
        versionedKey.bitField0_ |= 1;
    }

    public final int getVersion() {
        return this.version_;
    }

    @Override
    public final Object i(int method) {
        int ordinal = MethodKinds.ordinal(method);
        if (ordinal == 0) {
            byte isInitialized = 1;
            return isInitialized;
        }
        if (ordinal == 2) {
            Object[] fieldNames = {"bitField0_", "version_", "keyValue_", "params_"};
            VersionedKey versionedKey = DEFAULT_INSTANCE;
            return new SchemaInfo(versionedKey, "", fieldNames);
        }
        if (ordinal != 3) {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    if (ordinal == 6) {
                        MessageParser parser = PARSER;
                        if (parser == null) {
                            synchronized (VersionedKey.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new DefaultParser();
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    throw null;
                }
                return DEFAULT_INSTANCE;
            }
            return new VersionedKeyBuilder(DEFAULT_INSTANCE);
        }
        return new VersionedKey();
    }

    public final ImmutableBytes getKeyValue() {
        return this.keyValue_;
    }

    public final KeyParams getParams() {
        KeyParams params = this.params_;
        return params == null ? KeyParams.defaultInstance() : params;
    }
}
