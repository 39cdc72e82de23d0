package app.core;

import java.util.Arrays;

/**
 * The characters of a base-2^n encoding: chars[i] stands for the value i.
 */
public final class Alphabet {
    public final String name;
    public final char[] chars;
    public final int charsPerChunk;
    public final boolean[] validPaddingLengths;
    private final byte[] decodabet = new byte[128];

    public Alphabet(String name, char[] chars) {
        this.name = name;
        this.chars = chars;
        int bitsPerChar = Integer.numberOfTrailingZeros(chars.length);
        int gcd = Math.min(8, Integer.lowestOneBit(bitsPerChar));
        this.charsPerChunk = 8 / gcd;
        int bytesPerChunk = bitsPerChar / gcd;
        Arrays.fill(decodabet, (byte) -1);
        for (int i = 0; i < chars.length; i++) {
            decodabet[chars[i]] = (byte) i;
        }
        validPaddingLengths = new boolean[charsPerChunk];
        for (int i = 0; i < bytesPerChunk; i++) {
            validPaddingLengths[(i * 8 + bitsPerChar - 1) / bitsPerChar] = true;
        }
    }

    public int decode(char ch) throws DecodingException {
        if (ch > 127 || decodabet[ch] == -1) {
            throw new DecodingException("Unrecognized character: " + ch);
        }
        return decodabet[ch];
    }

    @Override
    public String toString() {
        return name;
    }
}
