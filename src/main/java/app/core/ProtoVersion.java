/*
 * Protocol buffer lite message, from the protobuf copy shaded inside Tink, holding one int field
 * named version at field number 1. The library calls dynamicMethod to obtain its schema, new
 * instances, builders and parser, and parseFrom decodes serialized bytes with it.
 */
package app.core;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class ProtoVersion extends GeneratedMessageLite<ProtoVersion, ProtoVersion.Builder> {
    /**
     * Shared empty instance registered with the library at class load; builders and the parser
     * start from it.
     */
    private static final ProtoVersion DEFAULT_INSTANCE;
    /**
     * Created lazily on first request; volatile so a parser published by one thread is seen fully
     * built by others.
     */
    private static volatile Parser<ProtoVersion> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Holds 0 until set by parsing, so getVersion returns 0 for a message without the field.
     */
    private int version_;

    static {
        ProtoVersion protoVersion = new ProtoVersion();
        DEFAULT_INSTANCE = protoVersion;
        GeneratedMessageLite.registerDefaultInstance(ProtoVersion.class, protoVersion);
    }

    public static ProtoVersion getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ProtoVersion, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    /**
     * Dispatches on the library's method selector; each case returns one kind of object the
     * runtime needs.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                // Reports the message as always initialized.
                return (byte) 1;
            case 2:
                // Names the single Java field backing field 1, which the runtime uses to read and
                // write it.
                Object[] objArr = {"version_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoVersion();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ProtoVersion> parser = PARSER;
                // Double-checked locking: the lock is only taken while no parser exists, and the
                // second read stops two threads from each creating one.
                if (parser == null) {
                    synchronized (ProtoVersion.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    /**
     * Delegates to the library using the default instance as the template; malformed input raises
     * InvalidProtocolBufferException.
     */
    public static ProtoVersion parseFrom(ByteString bytes, ExtensionRegistryLite extensions) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensions);
    }

    public final int getVersion() {
        return this.version_;
    }
}
