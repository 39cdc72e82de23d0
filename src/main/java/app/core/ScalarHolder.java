package app.core;

/**
 * A small constant: its value and one byte of flags.
 */
public final class ScalarHolder {
    public final int value;
    public final byte flags;

    public ScalarHolder(int value, byte flags) {
        this.value = value;
        this.flags = flags;
    }
}
