/*
 * Holds a prime, order and cofactor plus a CurveSpec, and compares instances by value.
 */
package app.core;

import java.math.BigInteger;

public final class CurveParams implements CryptoParams {
    public final BigInteger cofactor;
    public final BigInteger order;
    public final CurveSpec curve;
    public final BigInteger prime;

    public CurveParams(BigInteger prime, BigInteger order, BigInteger cofactor, CurveSpec bigIntegerConstructor) {
        this.cofactor = cofactor;
        this.prime = prime;
        this.order = order;
        curve = bigIntegerConstructor;
    }

    /**
     * Equality ignores curve, so two instances with the same prime, order and cofactor are equal
     * even when their CurveSpec objects differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CurveParams) {
            CurveParams other = (CurveParams) obj;
            if (other.prime.equals(this.prime) && other.order.equals(this.order)
                    && other.cofactor.equals(this.cofactor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XORs the hashes of the same three fields that equals compares, so equal objects hash
        // alike.
        return (this.prime.hashCode() ^ this.order.hashCode()) ^ this.cofactor.hashCode();
    }
}
