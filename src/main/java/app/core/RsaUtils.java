package app.core;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

/** The RSA pieces of adb authentication for a 2048-bit key. */
public final class RsaUtils {
    /**
     * PKCS#1 v1.5 padding and the SHA-1 DigestInfo prefix that go before a 20-byte token, so that
     * signing with RSA/ECB/NoPadding gives a 256-byte signature.
     */
    public static final byte[] SIGNATURE_PADDING;

    static {
        byte[] digestInfo = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};
        byte[] padding = new byte[256 - 20];
        Arrays.fill(padding, (byte) -1);
        padding[0] = 0;
        padding[1] = 1;
        int start = padding.length - digestInfo.length;
        padding[start - 1] = 0;
        System.arraycopy(digestInfo, 0, padding, start, digestInfo.length);
        SIGNATURE_PADDING = padding;
    }

    /**
     * The key in adb's format (word count, -1/n mod 2^32, modulus and R^2 mod n as little-endian
     * words, exponent), in Base64, then a space, the label and a closing NUL.
     */
    public static byte[] encodePublicKey(RSAPublicKey key, String label) {
        int words = 64;
        BigInteger r32 = BigInteger.ZERO.setBit(32);
        BigInteger n = key.getModulus();
        BigInteger rr = BigInteger.ZERO.setBit(words * 32).modPow(BigInteger.valueOf(2), n);
        BigInteger n0inv = n.remainder(r32).modInverse(r32);
        ByteBuffer buffer = ByteBuffer.allocate(8 + words * 8 + 4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(words);
        buffer.putInt(n0inv.negate().intValue());
        BigInteger modulus = n;
        for (int i = 0; i < words; i++) {
            buffer.putInt(modulus.intValue());
            modulus = modulus.shiftRight(32);
        }
        for (int i = 0; i < words; i++) {
            buffer.putInt(rr.intValue());
            rr = rr.shiftRight(32);
        }
        buffer.putInt(key.getPublicExponent().intValue());
        String encoded = Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
        return (encoded + " " + label + "\u0000").getBytes(StandardCharsets.UTF_8);
    }
}
