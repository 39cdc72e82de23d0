package app.core;

import com.google.common.math.IntMath;

import java.io.IOException;
import java.math.RoundingMode;

/**
 * A base-2^n encoding over an alphabet, padded with paddingChar (or not, when it is null).
 */
public abstract class StandardEncoding extends TextEncoding {
    public final Alphabet alphabet;
    public final Character paddingChar;

    public StandardEncoding(Alphabet alphabet, Character paddingChar) {
        this.alphabet = alphabet;
        this.paddingChar = paddingChar;
    }

    public abstract TextEncoding newInstance(Alphabet alphabet, Character paddingChar);

    @Override
    public final int maxEncodedChars(int chars) {
        return (int) ((alphabet.bitsPerChar * (long) chars + 7L) / 8L);
    }

    @Override
    public final int maxDecodedSize(int bytes) {
        return alphabet.charsPerChunk * IntMath.divide(bytes, alphabet.bytesPerChunk, RoundingMode.CEILING);
    }

    @Override
    public final CharSequence trimIgnorable(CharSequence chars) {
        if (paddingChar == null) {
            return chars;
        }
        int end = chars.length();
        while (end > 0 && chars.charAt(end - 1) == paddingChar) {
            end--;
        }
        return chars.subSequence(0, end);
    }

    /** Encodes the last len (less than a whole chunk) bytes from offset, then pads the chunk. */
    public final void encodePartial(Appendable target, byte[] bytes, int offset, int len) throws IOException {
        alphabet.encodeChunk(target, paddingChar, bytes, offset, len);
    }
}
