/*
 * Pairs a BackgroundTask with its varargs array; the array is stored as passed.
 */
package app.core;

public final class FormatArgs {
    public final BackgroundTask format;
    public final Object[] args;

    public FormatArgs(BackgroundTask format, Object... args) {
        this.format = format;
        this.args = args;
    }
}
