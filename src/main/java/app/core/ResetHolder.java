package app.core;

/**
 * Carries the ResetData of a reset request.
 */
public final class ResetHolder {
    public final ResetData data;

    public ResetHolder(ResetData data) {
        this.data = data;
    }
}
