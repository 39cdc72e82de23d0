package app.core;

/**
 * An authentication error as the prompt's state keeps it: its code and its message.
 */
public final class TextChunk {
    public final int code;
    public final CharSequence message;

    public TextChunk(int code, CharSequence message) {
        this.code = code;
        this.message = message;
    }
}
