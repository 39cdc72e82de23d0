/*
 * Formats bytes as a classic hex dump and converts integers and byte arrays to uppercase hex text.
 * dump builds its whole output in one char array and prints it with a single println, using
 * writeHex to fill fixed-width hex fields inside that array.
 */
package app.core;

import java.io.PrintStream;

@SuppressWarnings("WeakerAccess")
public abstract class HexDump {
    /**
     * The line separator string of the operating system.
     */
    public static final String LINE_SEPARATOR = System.lineSeparator();

    /**
     * The length of the line separator string.
     */
    public static final int LINE_SEPARATOR_LENGTH = LINE_SEPARATOR.length();

    /**
     * Dump spaces.
     */
    public static final char[] SPACES = {' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',
                                          ' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',
                                          ' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' '};

    /**
     * Dump hex digits.
     */
    public static final char[] HEX_DIGITS = {'0','1','2','3','4','5','6','7',
                                              '8','9','A','B','C','D','E','F'};

    /**
     * Each line is 74 chars plus the separator: 5-digit offset and ':' (6), 16 groups of a space
     * and two digits (48), two spaces and '|' (3), then 16 ASCII chars and a closing '|' (17).
     * Offsets count from the offset argument, so the first line always starts at 00000.
     */
    public static void dump(final PrintStream out, final byte[] data, final int offset, final int length) {
        int wholeLines = length / 16;
        final int remainder = length % 16;

        if (length == 0) return;

        // A partial last line still takes a full line; e.g. length 20 gives 2 lines with remainder
        // 4.
        if (remainder != 0) {
            wholeLines++;
        }

        final int resultSize = (wholeLines * (74 + LINE_SEPARATOR_LENGTH));
        final char[] resultChars = new char[resultSize];
        final char[] ascii = new char[16];

        int rpos = 0;
        int chars = 0;

        do {
            writeHex(chars, rpos, 5, resultChars);
            resultChars[rpos+5] = ':';
            rpos += 6;

            do {
                // Reached only on a partial last line: for remainder 4 it pads the 12 missing
                // groups with 36 spaces and blanks ASCII slots 4 to 15; SPACES holds 48 so the
                // largest pad, 45, fits.
                if (chars == length) {
                    final int fillSpaces = (16 - remainder) * 3;
                    final int asciiSpaces = 16 - remainder;
                    System.arraycopy(SPACES, 0, resultChars, rpos, fillSpaces);
                    rpos += fillSpaces;
                    System.arraycopy(SPACES, 0, ascii, remainder, asciiSpaces);

                    break;
                }

                resultChars[rpos] = ' ';

                int character = data[offset + chars] & 0xff;
                writeHex(character, rpos+1, 2, resultChars);

                rpos += 3;

                // Control codes 0-31 and 127-159 show as '.'; other bytes print as the Latin-1
                // char with the same code.
                if (character < 0 || Character.isISOControl((char) character)) {
                    ascii[chars % 16] = '.';
                }
                else {
                    ascii[chars % 16] = (char) character;
                }

                chars += 1;
            } while (chars % 16 != 0);

            resultChars[rpos++] = ' ';
            resultChars[rpos++] = ' ';
            resultChars[rpos++] = '|';

            System.arraycopy(ascii, 0, resultChars, rpos, 16);
            rpos += 16;

            resultChars[rpos++] = '|';

            LINE_SEPARATOR.getChars(0, LINE_SEPARATOR_LENGTH, resultChars, rpos);
            rpos += LINE_SEPARATOR_LENGTH;
        } while (chars < length);

        out.println(resultChars);
    }

    /**
     * Reads charCount hex digits from the leading bytes, high nibble first; an odd count uses only
     * the high nibble of the last byte, e.g. 3 chars from {0xAB, 0xCD} give "ABC".
     */
    public static String toHexChars(final int charCount, final byte[] bytes) {
        int l = 0;
        final char[] c = new char[charCount];

        final int b = charCount % 2 == 0 ? charCount / 2 : charCount / 2 + 1;

        for (int i = 0; i < b; i += 1) {

            c[l] = HEX_DIGITS[((bytes[i] >> 4) & 0xf)];

            l += 1;

            if (l == charCount) {
                break;
            }

            c[l] = HEX_DIGITS[(bytes[i] & 0xf)];
            l += 1;
        }

        return new String(c);
    }

    /**
     * Writes the low places hex digits right to left, ending at offset + places - 1, dropping
     * higher digits and any slot past the array end; e.g. 0x1A with places 5 writes "0001A".
     */
    public static void writeHex(int value, final int offset, int places, final char[] out) {
        for (int i=places; i>0; i--) {
            if (offset + i - 1 < out.length) {
                out[offset + i - 1] = HEX_DIGITS[value & 0xf];
            }
            if (value != 0) {
                value = value >>> 4;
            }
        }
    }

    /**
     * Returns a hex string of the given value
     */
    public static String toPaddedHexString(int value, int places) {
        // The unsigned shift makes negatives come out as two's complement: -1 with 8 places is
        // "FFFFFFFF", while 255 with 4 places is "00FF".
        final char[] result = new char[places];

        for (int i=places; i>0; i--) {
            result[i - 1] = HEX_DIGITS[value & 0xf];
            if (value != 0) {
                value >>>= 4;
            }
        }
        return new String(result);
    }
}
