package app.core;

/**
 * ECDSA parameters: signature encoding, curve, hash type and variant.
 */
public final class EcdsaParameters {
    public final ProductType signatureEncoding;
    public final CurveType curveType;
    public final AlgorithmOption hashType;
    public final ProductBuilder variant;

    public EcdsaParameters(ProductType signatureEncoding, CurveType curveType, AlgorithmOption hashType, ProductBuilder variant) {
        this.signatureEncoding = signatureEncoding;
        this.curveType = curveType;
        this.hashType = hashType;
        this.variant = variant;
    }
}
