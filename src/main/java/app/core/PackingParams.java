package app.core;

/**
 * Sizes for packing polynomials: how many there are and the length of the encoding, 32 seed
 * bytes included.
 */
public final class PackingParams {
    public final int polyCount;
    public final int encodedLength;

    public PackingParams(int polyCount, int encodedLength) {
        this.polyCount = polyCount;
        this.encodedLength = encodedLength;
    }
}
