/*
 * Encodes a String as UTF-8 into a caller's byte array, and computes a String's UTF-8 byte length
 * without encoding it. Both methods first scan a leading ASCII run quickly, then handle the
 * 2-byte, 3-byte and 4-byte surrogate-pair forms, and throw Utf8EncodeException on unpaired
 * surrogates. The static block reads ConfigHolder.mode only when Utf8Flags reports support and
 * enablement.
 */
package app.core;

public abstract class Utf8Encoder {

    static {
        if (Utf8Flags.supported && Utf8Flags.enabled) {
            // reading the field forces ConfigHolder to initialize
            int mode = ConfigHolder.mode;
        }
    }

    /**
     * Writes into buffer[offset, offset+count) and returns the index just past the last byte
     * written. For example, "aé" at offset 0 writes 61 C3 A9 and returns 3. Running out of room
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int encodeUtf8(String text, byte[] buffer, int offset, int count) {
        int length = text.length();
        int limit = offset + count;
        int index;
        for (index = 0; index < length && index + offset < limit; ++index) {
            char ch = text.charAt(index);
            if (ch >= 128) {
                break;
            }
            buffer[index + offset] = (byte) ch;
        }

        // When the whole string was ASCII and fit, the end position is known without entering the
        // general loop.
        if (index == length) {
            return offset + length;
        } else {
            int pos = offset + index;
            while (index < length) {
                char currentChar = text.charAt(index);
                if (currentChar < 0x80 && pos < limit) {
                    buffer[pos++] = (byte) currentChar;
                } else if (currentChar < 0x800 && pos <= limit - 2) {
                    buffer[pos++] = (byte) (0xC0 | (currentChar >>> 6));
                    buffer[pos++] = (byte) (0x80 | (0x3F & currentChar));
                } else if ((currentChar < 0xD800 || currentChar > 0xDFFF) && pos <= limit - 3) {
                    buffer[pos++] = (byte) (0xE0 | (currentChar >>> 12));
                    buffer[pos++] = (byte) (0x80 | (0x3F & (currentChar >>> 6)));
                    buffer[pos++] = (byte) (0x80 | (0x3F & currentChar));
                } else if (pos > limit - 4) {
                    if (currentChar >= 0xD800 && currentChar <= 0xDFFF) {
                        int next = index + 1;
                        if (next == text.length() ||
                                !Character.isSurrogatePair(currentChar, text.charAt(next))) {
                            throw new Utf8EncodeException(index, length);
                        }
                    }
                    throw new ArrayIndexOutOfBoundsException(
                            "Not enough space in output buffer to encode UTF-8 string");
                } else {
                    // A surrogate with room: the low half is consumed and combined into a code
                    // point, so U+1F600 is written as F0 9F 98 80.
                    index += 1;
                    if (index == text.length()) {
                        throw new Utf8EncodeException(index - 2, length);
                    }

                    char nextChar = text.charAt(index);
                    if (Character.isSurrogatePair(currentChar, nextChar)) {
                        int codePoint = Character.toCodePoint(currentChar, nextChar);
                        buffer[pos++] = (byte) (0xF0 | (codePoint >>> 18));
                        buffer[pos++] = (byte) (0x80 | (codePoint >>> 12) & 0x3F);
                        buffer[pos++] = (byte) (0x80 | (codePoint >>> 6) & 0x3F);
                        buffer[pos++] = (byte) (0x80 | codePoint & 0x3F);
                    } else {
                        throw new Utf8EncodeException(index - 1, length);
                    }
                }
                index++;
            }
            return pos;
        }
    }

    /**
     * Starts from the char count and adds the extra bytes: 1 for each char from 0x80 to 0x7FF, and
     * 2 for each char at 0x800 or above. A valid surrogate pair's two chars add 2 and so total 4.
     * For example, "aé€" gives 3 + 1 + 2 = 6.
     */
    public static int utf8Length(String seq) {
        int sequenceLength = seq.length();
        int utf8Length;

        int i = 0;
        while (i < sequenceLength && seq.charAt(i) < '\u0080') {
            ++i;
        }
        for (utf8Length = sequenceLength; i < sequenceLength; ++i) {
            var ch = seq.charAt(i);
            // Once a char at 0x800 or above appears, the inner loop finishes the rest of the
            // string, including the surrogate checks.
            if (ch >= '\u0800') {
                sequenceLength = seq.length();

                int extra = 0;
                for (; i < sequenceLength; ++i) {
                    char next = seq.charAt(i);
                    if (next < '\u0800') {
                        // (127 - next) >>> 31 is 1 exactly when next exceeds 127, which counts
                        // 2-byte chars without a branch.
                        extra += 127 - next >>> 31;
                    } else {
                        extra += 2;
                        if (next >= '\uD800' && next <= '\uDFFF') {
                            int codePoint = Character.codePointAt(seq, i);
                            // codePointAt returns the surrogate itself, below 65536, when it has
                            // no valid partner, so an unpaired surrogate is rejected here.
                            if (codePoint < 65536) {
                                throw new Utf8EncodeException(i, sequenceLength);
                            }

                            ++i;
                        }
                    }
                }

                utf8Length += extra;
                break;
            }

            utf8Length += 127 - ch >>> 31;
        }

        // The sum starts at the char count and only grows, so a smaller value can only come from
        // int overflow; the message adds 2^32 to show the true length.
        if (utf8Length < sequenceLength) {
            throw new IllegalArgumentException(
                    "UTF-8 length does not fit in int: " + (utf8Length + 4294967296L));
        }

        return utf8Length;
    }
}
