package app.core;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.aead.LegacyKmsAeadKey;
import com.google.crypto.tink.aead.LegacyKmsAeadParameters;
import com.google.crypto.tink.internal.MutableKeyCreationRegistry;

import java.security.GeneralSecurityException;

/** Creates a KMS AEAD key from its parameters: the key only names the remote key. */
public final class KmsTypeSupport implements MutableKeyCreationRegistry.KeyCreator<LegacyKmsAeadParameters> {
    @Override
    public Key createKey(LegacyKmsAeadParameters parameters, Integer idRequirement) throws GeneralSecurityException {
        return LegacyKmsAeadKey.create(parameters, idRequirement);
    }
}
