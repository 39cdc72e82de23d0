package app.core;

import java.util.Arrays;

/** A Kyber polynomial: 256 coefficients modulo q = 3329. */
public class Polynomial {
    public short[] coeffs = new short[256];

    public Polynomial(PolyVecParams params) {
    }

    /** Barrett reduction of every coefficient to the range 0..q. */
    public void reduce() {
        for (int i = 0; i < 256; i++) {
            short a = coeffs[i];
            short t = (short) ((20159 * a) >> 26);
            coeffs[i] = (short) (a - t * 3329);
        }
    }

    @Override
    public String toString() {
        return Arrays.toString(coeffs);
    }
}
