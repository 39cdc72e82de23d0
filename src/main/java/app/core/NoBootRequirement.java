package app.core;

import android.content.Context;

/**
 * Used when the boot class cannot be loaded: boot handling is never required, so the boot
 * service disables the boot receiver and no boot step has any work.
 */
public final class NoBootRequirement implements BootRequirement {
    @Override
    public boolean isRequired(Context context) {
        return false;
    }

    @Override
    public void preBoot(Context context) {
        // no boot work
    }

    @Override
    public void backgroundBoot(Context context) {
        // no boot work
    }

    @Override
    public void postBoot(Context context) {
        // no boot work
    }

    @Override
    public void shutdownCleanup(Context context) {
        // no boot work
    }
}
