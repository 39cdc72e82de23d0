package app.core;

import java.io.IOException;

/**
 * A binary-to-text encoding: writes bytes as characters and reads them back.
 */
public abstract class TextEncoding {
    public abstract void encodeTo(Appendable target, byte[] bytes, int len) throws IOException;

    public abstract int decode(byte[] target, CharSequence chars) throws DecodingException;

    /** The most bytes that chars characters can decode to. */
    public abstract int maxEncodedChars(int chars);

    /** The most characters that bytes bytes encode to. */
    public abstract int maxDecodedSize(int bytes);

    /** The text without what decoding skips (trailing padding). */
    public abstract CharSequence trimIgnorable(CharSequence chars);
}
