package app.core;

/**
 * The base of an encoded value made of parts: the encoding those parts follow and a flag that the
 * subclass gives with it.
 */
public abstract class EncodingBase {
    public final Object encoding;
    public final boolean flag;

    public EncodingBase(Object encoding, boolean flag) {
        this.encoding = encoding;
        this.flag = flag;
    }
}
