package app.core;

/**
 * Characters of a header or line being read: chars holds them and length says how many are used.
 */
public final class CharArrayBuffer {
    public char[] chars;
    public int length;
}
