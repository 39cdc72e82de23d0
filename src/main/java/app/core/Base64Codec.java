/*
 * Encodes and decodes base64 with a 64-character alphabet, taking padding rules and tail encoding
 * from StandardEncoding. encodeTo packs every three input bytes into a 24-bit value and emits four
 * 6-bit characters. decode reverses this four characters at a time and writes up to three bytes
 * per group.
 */
package app.core;

import java.io.IOException;

public final class Base64Codec extends StandardEncoding {
    public Base64Codec(Alphabet alphabet, Character ch) {
        super(alphabet, ch);
        // Each output character indexes 6 bits, so the alphabet must have exactly 64 entries.
        FileFactory.checkArgument(alphabet.chars.length == 64);
    }

    public Base64Codec(String str, String str2) {
        this(new Alphabet(str, str2.toCharArray()), '=');
    }

    @Override
    public final int decode(byte[] out, CharSequence charSequence) throws DecodingException {
        CharSequence input = trimIgnorable(charSequence);
        int length = input.length();
        Alphabet alphabet = this.alphabet;
        // Input whose length remainder, modulo the chunk size, is not allowed is rejected before
        // any byte is written.
        if (!alphabet.validPaddingLengths[length % alphabet.charsPerChunk]) {
            throw new DecodingException("Invalid input length " + input.length());
        }
        int pos = 0;
        int written = 0;
        while (pos < input.length()) {
            int thirdPos = pos + 2;
            // The first two characters fill bits 23–12 and always yield one byte; for example
            // values 16 and 16 give 0x410000, and chunk >>> 16 writes 0x41.
            int chunk = (alphabet.decode(input.charAt(pos)) << 18) | (alphabet.decode(input.charAt(pos + 1)) << 12);
            int secondOut = written + 1;
            out[written] = (byte) (chunk >>> 16);
            // A trailing group of 2 characters yields 1 byte, 3 characters yield 2 bytes and 4
            // characters yield 3 bytes.
            if (thirdPos < input.length()) {
                int fourthPos = pos + 3;
                chunk |= alphabet.decode(input.charAt(thirdPos)) << 6;
                written += 2;
                out[secondOut] = (byte) ((chunk >>> 8) & 255);
                if (fourthPos < input.length()) {
                    pos += 4;
                    out[written] = (byte) ((alphabet.decode(input.charAt(fourthPos)) | chunk) & 255);
                    written++;
                } else {
                    pos = fourthPos;
                }
            } else {
                pos = thirdPos;
                written = secondOut;
            }
        }
        // The count of bytes written; out must be large enough for the decoded input, since
        // nothing here checks its size.
        return written;
    }

    @Override
    public final void encodeTo(Appendable appendable, byte[] bytes, int len) throws IOException {
        int length = bytes.length;
        // Requires 0 ≤ len ≤ bytes.length; only the first len bytes are encoded.
        FileFactory.checkPositionIndexes(0, len, length);
        int offset = 0;
        // Handles only full 3-byte groups; for len 5, one pass runs, offset ends at 3, and
        // encodePartial receives the last 2 bytes.
        for (int remaining = len; remaining >= 3; remaining -= 3) {
            int chunk = ((bytes[offset] & 255) << 16) | ((bytes[offset + 1] & 255) << 8) | (bytes[offset + 2] & 255);
            offset += 3;
            Alphabet alphabet = this.alphabet;
            appendable.append(alphabet.chars[chunk >>> 18]);
            appendable.append(alphabet.chars[(chunk >>> 12) & 63]);
            appendable.append(alphabet.chars[(chunk >>> 6) & 63]);
            appendable.append(alphabet.chars[chunk & 63]);
        }
        if (offset < len) {
            encodePartial(appendable, bytes, offset, len - offset);
        }
    }

    @Override
    public final TextEncoding newInstance(Alphabet alphabet, Character ch) {
        return new Base64Codec(alphabet, ch);
    }
}
