/*
 * Protobuf-lite message holding a version number, key bytes and AES-CMAC parameters. The runtime's
 * requests for building, parsing, the default instance and the parser all go through
 * dynamicMethod, keyed by operation ordinal and based on the default instance registered in the
 * static block. Setters are static helpers that take the target message, and setParams also
 * records presence in the bit field.
 */
package app.core;

import com.google.crypto.tink.proto.AesCmacParams;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class VersionedKey extends GeneratedMessageLite<VersionedKey, VersionedKeyBuilder> {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static volatile Parser<VersionedKey> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * The shared default that serves as the template for builders, parsing and parser creation.
     */
    private static final VersionedKey DEFAULT_INSTANCE = new VersionedKey();
    private int version_;
    /**
     * Starts as the empty byte string rather than null.
     */
    private ByteString keyValue_ = ByteString.EMPTY;
    private AesCmacParams params_;
    /**
     * Bit 1 is set when params_ is assigned through setParams.
     */
    private int bitField0_;

    static {
        // Registers the default so the protobuf runtime can find it by class.
        GeneratedMessageLite.registerDefaultInstance(VersionedKey.class, DEFAULT_INSTANCE);
    }

    public static VersionedKeyBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Parses using the default instance as prototype; malformed bytes raise
     * InvalidProtocolBufferException.
     */
    public static VersionedKey parseFrom(ByteString bytes, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensions);
    }

    public static Parser<VersionedKey> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void setKeyValue(VersionedKey versionedKey, ByteString bytes) {
        // Throws NullPointerException for a null target message before any field changes.
        versionedKey.getClass();
        versionedKey.keyValue_ = bytes;
    }

    public static void setParams(VersionedKey versionedKey, AesCmacParams params) {
        versionedKey.getClass();
        versionedKey.params_ = params;
        // Marks params as present; getParams returns the stored value or the default without
        // reading this bit.
        versionedKey.bitField0_ |= 1;
    }

    public final int getVersion() {
        return this.version_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Ordinal 0 reports the message as initialized, 2 builds the message info from the field
        // names, 3 makes a new instance, 4 a builder, 5 returns the default, and 6 returns the
        // parser.
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            byte isInitialized = 1;
            return isInitialized;
        }
        if (ordinal == 2) {
            Object[] fieldNames = {"bitField0_", "version_", "keyValue_", "params_"};
            VersionedKey versionedKey = DEFAULT_INSTANCE;
            return newMessageInfo(versionedKey, "", fieldNames);
        }
        if (ordinal != 3) {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    if (ordinal == 6) {
                        Parser<VersionedKey> parser = PARSER;
                        // Double-checked locking on a volatile field, so at most one parser is
                        // created even under concurrent first use.
                        if (parser == null) {
                            synchronized (VersionedKey.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final AesCmacParams getParams() {
        AesCmacParams params = this.params_;
        // Falls back to the AesCmacParams default instance, so unset params never come back as
        // null.
        return params == null ? AesCmacParams.getDefaultInstance() : params;
    }
}
