package app.core;

import java.io.IOException;

/**
 * Encodes bytes as text in a base-2^n alphabet, padding the last chunk with paddingChar.
 */
public abstract class BaseEncoder {
    public final Alphabet alphabet;
    public final Character paddingChar;

    public BaseEncoder(Alphabet alphabet, Character paddingChar) {
        this.alphabet = alphabet;
        this.paddingChar = paddingChar;
    }

    public abstract void encodeBlock(StringBuilder sb, byte[] bytes, int len) throws IOException;

    /** Encodes len (less than a whole chunk) bytes from offset, then pads the chunk. */
    public final void encodeChunk(StringBuilder sb, byte[] bytes, int offset, int len) throws IOException {
        alphabet.encodeChunk(sb, paddingChar, bytes, offset, len);
    }
}
