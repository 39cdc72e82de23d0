package app.core;

/** Size of a vector of Kyber polynomials: polyCount polynomials, 384 packed bytes each. */
public class PolyVecParams {
    public final int polyCount;
    public final int byteLength;

    public PolyVecParams(int polyCount) {
        this.polyCount = polyCount;
        this.byteLength = polyCount * 384;
    }
}
