/*
 * An AEAD key that holds parameters, secret key bytes, an output prefix and an optional id
 * requirement, and returns them through the AeadKey accessors.
 */
package app.core;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.aead.AeadKey;
import com.google.crypto.tink.aead.AeadParameters;
import com.google.crypto.tink.util.Bytes;
import com.google.crypto.tink.util.SecretBytes;
import java.util.Objects;

public final class KeyWrapper extends AeadKey {
	/**
	 * Field key holds the AEAD parameters, parameters holds the secret key bytes, and prefixType
	 * holds the output prefix.
	 */
	public final AeadParameters key;
	public final SecretBytes parameters;
	public final Bytes prefixType;
	public final Integer keyId;

	public KeyWrapper(
			AeadParameters key,
			SecretBytes parameters,
			Bytes prefixType,
			Integer keyId) {
		this.key = key;
		this.parameters = parameters;
		this.prefixType = prefixType;
		this.keyId = keyId;
	}

	@Override
	public final Bytes getOutputPrefix() {
		return prefixType;
	}

	@Override
	public final Integer getIdRequirementOrNull() {
		return keyId;
	}

	@Override
	public final AeadParameters getParameters() {
		return key;
	}

	// Same parameters, same id requirement and the same key bytes (compared in constant time).
	@Override
	public final boolean equalsKey(Key other) {
		// Any Key of another class compares unequal, even with the same material. prefixType takes
		// no part in the comparison.
		if (!(other instanceof KeyWrapper)) {
			return false;
		}
		KeyWrapper that = (KeyWrapper) other;
		return key.equals(that.key) && parameters.equalsSecretBytes(that.parameters) && Objects.equals(keyId, that.keyId);
	}
}
