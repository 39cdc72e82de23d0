package app.core;

import java.util.Arrays;

/**
 * A growable char buffer; chars holds length characters.
 */
public final class CharArrayBuffer {
    public char[] chars;
    public int length;

    public CharArrayBuffer(int capacity) {
        this.chars = new char[capacity];
    }

    public void append(char ch) {
        if (length == chars.length) {
            chars = Arrays.copyOf(chars, Math.max(chars.length << 1, length + 1));
        }
        chars[length++] = ch;
    }

    @Override
    public String toString() {
        return new String(chars, 0, length);
    }
}
