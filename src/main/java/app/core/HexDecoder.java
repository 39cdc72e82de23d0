/*
 * Table mapping each char below 256 to its hex digit value, with -4 for '.' and -1 for every other
 * character. The two helpers read a char safely and look up its value.
 */
package app.core;

import java.util.Arrays;

/** Lookup table for hexadecimal digits and the '.' separator. */
public abstract class HexDecoder {
    public static final byte[] HEX_VALUES = new byte[256];

    static {
        Arrays.fill(HEX_VALUES, (byte)-1);
        for(char c = '0'; c <= '9'; ++c) HEX_VALUES[c] = (byte)(c - '0');
        for(char c = 'A'; c <= 'F'; ++c) HEX_VALUES[c] = (byte)(c - 'A' + 10);
        for(char c = 'a'; c <= 'f'; ++c) HEX_VALUES[c] = (byte)(c - 'a' + 10);
        for(char c = '.'; c <= '.'; ++c) HEX_VALUES[c] = (byte)-4;
    }

    /**
     * Returns '\0' at or past end, so callers can peek one char ahead without a bounds check.
     */
    public static char charAtOrNul(final CharSequence src, final int s, final int end) { return s < end ? src.charAt(s) : '\0'; }
    /**
     * Chars 128 and above skip the table and give -1, so table slots 128 to 255 are never read.
     * For example, 'b' gives 11.
     */
    public static int hexValue(final char c) { return c < 128 ? HEX_VALUES[c] : -1; }
}
