package app.core;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

/** Builder of a VersionedKey, on a mutable copy of its default instance. */
public final class VersionedKeyBuilder extends GeneratedMessageLite.Builder<VersionedKey, VersionedKeyBuilder> {
    public VersionedKeyBuilder(VersionedKey defaultInstance) {
        super(defaultInstance);
    }
}
