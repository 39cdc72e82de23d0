package app.core;

/** Shared completion state read by completion listeners. */
public final class CompletionState {
    public static volatile int value;

    private CompletionState() {
    }
}
