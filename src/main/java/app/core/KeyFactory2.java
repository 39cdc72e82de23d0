package app.core;

import com.google.crypto.tink.internal.ProtoKeySerialization;

import java.security.GeneralSecurityException;

/** Turns a key into its proto serialization. */
public interface KeyFactory2<K> {
    ProtoKeySerialization serializeKey(K key) throws GeneralSecurityException;
}
