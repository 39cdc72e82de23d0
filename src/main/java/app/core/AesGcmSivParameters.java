/*
 * Holds an AES-GCM-SIV key size and output-prefix variant as a value type, reusing the Variant
 * enum and Builder of Tink's own parameters class. Equality, hashing and the text form all derive
 * from just these two fields.
 */
package app.core;

import com.google.crypto.tink.aead.AeadParameters;
import java.util.Objects;

/**
 * Describes the parameters of an AesGcmSivKey.
 *
 * <p>Objects of this type are immutable.
 */
public final class AesGcmSivParameters extends AeadParameters {
  public AesGcmSivParameters(int keySizeBytes, com.google.crypto.tink.aead.AesGcmSivParameters.Variant variant) {
    this.keySizeBytes = keySizeBytes;
    this.variant = variant;
  }

  /** A builder with no key size set yet and the NO_PREFIX variant. */
  public static com.google.crypto.tink.aead.AesGcmSivParameters.Builder createDefault() {
    // Returns a builder for Tink's library parameters type, not an instance of this class.
    return com.google.crypto.tink.aead.AesGcmSivParameters.builder(); }
  public final int keySizeBytes;
  public final com.google.crypto.tink.aead.AesGcmSivParameters.Variant variant;

  @Override
  public boolean hasIdRequirement() {
    // Any variant other than NO_PREFIX, such as TINK or CRUNCHY, adds a key-ID prefix to
    // ciphertexts, so the key must carry an ID.
    return variant != com.google.crypto.tink.aead.AesGcmSivParameters.Variant.NO_PREFIX;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof AesGcmSivParameters)) {
      return false;
    }
    AesGcmSivParameters that = (AesGcmSivParameters) o;
    // A Tink library parameters object is never equal here, since the instanceof check requires
    // this exact class.
    return that.keySizeBytes == keySizeBytes && that.variant == variant;
  }

  @Override
  public int hashCode() {
    // Mixing the class object into the hash keeps it apart from other types that hash the same two
    // fields.
    return Objects.hash(AesGcmSivParameters.class, keySizeBytes, variant);
  }

  @Override
  public String toString() {
    return "AesGcmSiv Parameters (variant: "
        + variant
        + ", "
        + keySizeBytes
        + "-byte key)";
  }

}
