package app.core;

/**
 * Picture-in-picture mode change as handed to the fragment manager.
 */
public final class PipModeInfo {
    public final boolean inPipMode;

    public PipModeInfo(boolean inPipMode) {
        this.inPipMode = inPipMode;
    }
}
