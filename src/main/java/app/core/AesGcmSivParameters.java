package app.core;

import java.util.Objects;

/**
 * Describes the parameters of an AesGcmSivKey.
 *
 * <p>Objects of this type are immutable.
 */
public final class AesGcmSivParameters extends KeyParameters {
  public AesGcmSivParameters(int keySizeBytes, AesGcmSivVariant variant) {
    this.keySizeBytes = keySizeBytes;
    this.variant = variant;
  }

  public static ParametersBuilder createDefault() { ParametersBuilder dc = new ParametersBuilder(2, false);
    dc.keySize = null;
    AesGcmSivVariant vp=AesGcmSivVariant.NO_PREFIX;
    dc.variant = vp; return dc; }
  public final int keySizeBytes;
  public final AesGcmSivVariant variant;

  @Override
  public boolean hasIdRequirement() {
    return variant != AesGcmSivVariant.NO_PREFIX;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof AesGcmSivParameters)) {
      return false;
    }
    AesGcmSivParameters that = (AesGcmSivParameters) o;
    return that.keySizeBytes == keySizeBytes && that.variant == variant;
  }

  @Override
  public int hashCode() {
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
