/*
 * Wraps a StandardEncoding so that newline characters in the input are ignored when decoding, and
 * delegates all actual conversion to the wrapped encoding. The size bound in maxDecodedSize allows
 * one newline per 64 characters.
 */
package app.core;

import com.google.common.math.IntMath;

import java.io.IOException;
import java.math.RoundingMode;

public final class SeparatedEncoding extends TextEncoding {
    public final StandardEncoding encoder;

    public SeparatedEncoding(StandardEncoding base) {
        this.encoder = base;
    }

    @Override
    public final int decode(byte[] target, CharSequence input) throws DecodingException {
        StringBuilder out = new StringBuilder(input.length());

        for(int i = 0; i < input.length(); ++i) {
            char c = input.charAt(i);
            // Drops each newline and keeps every other character, so input with a line break
            // between "ab" and "cd" decodes like "abcd".
            if ("\n".indexOf(c) < 0) {
                out.append(c);
            }
        }

        return this.encoder.decode(target, out);
    }

    @Override
    public final void encodeTo(Appendable target, byte[] input, int len) throws IOException {
        // Output goes through an AppendableSink wrapped around target, and the wrapped encoder
        // writes to that sink.
        AppendableSink sink = new AppendableSink(target);
        this.encoder.encodeTo(sink, input, len);
    }

    @Override
    public final int maxEncodedChars(int numBytes) {
        return this.encoder.maxEncodedChars(numBytes);
    }

    @Override
    public final int maxDecodedSize(int offset) {
        int charCount = this.encoder.maxDecodedSize(offset);
        // Adds one separator per full 64 characters after the first: a base count of 129 gives 129
        // + floor(128 / 64) = 131. Counts of 0 or 1 add nothing.
        return charCount + IntMath.divide(Math.max(0, charCount - 1), "\n".length() * 64, RoundingMode.FLOOR);
    }

    @Override
    public final CharSequence trimIgnorable(CharSequence sequence) {
        return this.encoder.trimIgnorable(sequence);
    }

    @Override
    public final String toString() {
        // The printed text contains an actual newline character inside the quotes.
        return this.encoder + ".withSeparator(\"\n\", 64)";
    }
}
