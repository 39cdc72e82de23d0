package app.core;

import java.io.IOException;
import java.util.Arrays;

/**
 * The characters of a base-2^n encoding: chars[i] stands for the value i.
 */
public final class Alphabet {
    public final String name;
    public final char[] chars;
    public final int bitsPerChar;
    public final int charsPerChunk;
    public final int bytesPerChunk;
    public final boolean[] validPaddingLengths;
    private final byte[] decodabet = new byte[128];

    public Alphabet(String name, char[] chars) {
        this.name = name;
        this.chars = chars;
        this.bitsPerChar = Integer.numberOfTrailingZeros(chars.length);
        int gcd = Math.min(8, Integer.lowestOneBit(bitsPerChar));
        this.charsPerChunk = 8 / gcd;
        this.bytesPerChunk = bitsPerChar / gcd;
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

    /**
     * Writes len bytes from offset (at most one chunk) as characters, high bits first, then pads
     * the chunk with padding unless it is null.
     */
    public void encodeChunk(Appendable target, Character padding, byte[] bytes, int offset, int len) throws IOException {
        FileFactory.checkPositionIndexes(offset, offset + len, bytes.length);
        FileFactory.checkArgument(len <= bytesPerChunk);
        long bitBuffer = 0;
        for (int i = 0; i < len; i++) {
            bitBuffer = (bitBuffer | (bytes[offset + i] & 0xFF)) << 8;
        }
        int bitOffset = (len + 1) * 8 - bitsPerChar;
        int mask = chars.length - 1;
        int bitsProcessed = 0;
        while (bitsProcessed < len * 8) {
            target.append(chars[(int) (bitBuffer >>> (bitOffset - bitsProcessed)) & mask]);
            bitsProcessed += bitsPerChar;
        }
        if (padding != null) {
            while (bitsProcessed < bytesPerChunk * 8) {
                target.append(padding);
                bitsProcessed += bitsPerChar;
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
