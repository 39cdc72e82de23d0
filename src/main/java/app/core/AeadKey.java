package app.core;

/**
 * An AES-CTR-HMAC AEAD key: its parameters, both key materials, output prefix and id (null
 * without an id requirement).
 */
public final class AeadKey {
    public final AeadParameters parameters;
    public final KeyMaterial aesKey;
    public final KeyMaterial hmacKey;
    public final ByteSequence outputPrefix;
    public final Integer idRequirement;

    public AeadKey(AeadParameters parameters, KeyMaterial aesKey, KeyMaterial hmacKey, ByteSequence outputPrefix, Integer idRequirement) {
        this.parameters = parameters;
        this.aesKey = aesKey;
        this.hmacKey = hmacKey;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }
}
