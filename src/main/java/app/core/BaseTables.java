package app.core;

import java.math.BigInteger;

/**
 * Ed25519 constants, computed once: the curve constant d as a field element and the table of
 * base point multiples, where PRECOMPUTED[i][j] is (j + 1) * 256^i * B.
 */
public final class BaseTables {
    private static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    private static final BigInteger D = BigInteger.valueOf(-121665).multiply(BigInteger.valueOf(121666).modInverse(P)).mod(P);
    private static final BigInteger D2 = D.shiftLeft(1).mod(P);
    private static final BigInteger SQRT_M1 = BigInteger.valueOf(2).modPow(P.subtract(BigInteger.ONE).shiftRight(2), P);
    private static final int[] OFFSETS = {0, 26, 51, 77, 102, 128, 153, 179, 204, 230};

    public static final long[] CURVE_D = limbs(D);
    public static final FieldPoint[][] PRECOMPUTED = new FieldPoint[32][8];

    static {
        BigInteger y = BigInteger.valueOf(4).multiply(BigInteger.valueOf(5).modInverse(P)).mod(P);
        BigInteger[] base = {recoverX(y), y};
        BigInteger[] row = base;
        for (int i = 0; i < 32; i++) {
            BigInteger[] multiple = row;
            for (int j = 0; j < 8; j++) {
                PRECOMPUTED[i][j] = cached(multiple);
                multiple = add(multiple, row);
            }
            for (int j = 0; j < 8; j++) {
                row = add(row, row);
            }
        }
    }

    /** x for y on the curve, choosing the even root. */
    private static BigInteger recoverX(BigInteger y) {
        BigInteger yy = y.multiply(y);
        BigInteger xx = yy.subtract(BigInteger.ONE).multiply(D.multiply(yy).add(BigInteger.ONE).modInverse(P)).mod(P);
        BigInteger x = xx.modPow(P.add(BigInteger.valueOf(3)).shiftRight(3), P);
        if (x.multiply(x).subtract(xx).mod(P).signum() != 0) {
            x = x.multiply(SQRT_M1).mod(P);
        }
        return x.testBit(0) ? P.subtract(x) : x;
    }

    /** Affine Edwards addition of points given as {x, y}. */
    private static BigInteger[] add(BigInteger[] a, BigInteger[] b) {
        BigInteger dxxyy = D.multiply(a[0]).multiply(b[0]).multiply(a[1]).multiply(b[1]).mod(P);
        BigInteger x = a[0].multiply(b[1]).add(b[0].multiply(a[1])).multiply(BigInteger.ONE.add(dxxyy).modInverse(P)).mod(P);
        BigInteger y = a[1].multiply(b[1]).add(a[0].multiply(b[0])).multiply(BigInteger.ONE.subtract(dxxyy).mod(P).modInverse(P)).mod(P);
        return new BigInteger[]{x, y};
    }

    private static FieldPoint cached(BigInteger[] point) {
        return new FieldPoint(limbs(point[1].add(point[0]).mod(P)), limbs(point[1].subtract(point[0]).mod(P)),
                limbs(D2.multiply(point[0]).multiply(point[1]).mod(P)));
    }

    /** The ten limbs, alternately 26 and 25 bits wide, of a reduced field element. */
    private static long[] limbs(BigInteger value) {
        long[] out = new long[10];
        for (int i = 0; i < 10; i++) {
            int width = (i & 1) == 0 ? 26 : 25;
            out[i] = value.shiftRight(OFFSETS[i]).longValue() & ((1L << width) - 1);
        }
        return out;
    }
}
