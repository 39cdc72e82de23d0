package app.core;

import java.io.IOException;

/**
 * Passes characters on to target and puts a newline after every 64 of them.
 */
public final class AppendableSink implements Appendable {
    public final Appendable target;
    public int untilSeparator = 64;

    public AppendableSink(Appendable target) {
        this.target = target;
    }

    @Override
    public Appendable append(char c) throws IOException {
        if (untilSeparator == 0) {
            target.append('\n');
            untilSeparator = 64;
        }
        target.append(c);
        untilSeparator--;
        return this;
    }

    @Override
    public Appendable append(CharSequence chars) throws IOException {
        return append(chars, 0, chars.length());
    }

    @Override
    public Appendable append(CharSequence chars, int start, int end) throws IOException {
        for (int i = start; i < end; i++) {
            append(chars.charAt(i));
        }
        return this;
    }
}
