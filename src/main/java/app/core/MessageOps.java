package app.core;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;

/** Schema operations on one message type. */
public interface MessageOps extends ProtoSchema {
    boolean isEqual(GeneratedMessage3 message, GeneratedMessage3 other);

    int hashOf(GeneratedMessage3 message);

    GeneratedMessage3 newInstance();

    void merge(Object message, Object other);

    void mergeFrom(Object message, MessageReader reader, ExtensionRegistryLite extensionRegistry);

    boolean isInitialized(Object message);

    void makeImmutable(Object message);
}
