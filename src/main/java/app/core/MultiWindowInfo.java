package app.core;

/**
 * Multi-window mode change as handed to the fragment manager.
 */
public final class MultiWindowInfo {
    public final boolean inMultiWindow;

    public MultiWindowInfo(boolean inMultiWindow) {
        this.inMultiWindow = inMultiWindow;
    }
}
