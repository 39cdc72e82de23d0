package app.core;

import android.content.Context;

/**
 * The boot work of the app, loaded by lib3c_boot_service: whether boot handling is needed, and
 * the steps run before, during (in the background) and after the boot task, and at shutdown.
 */
public interface BootRequirement {
    boolean isRequired(Context context);

    void preBoot(Context context);

    void backgroundBoot(Context context);

    void postBoot(Context context);

    void shutdownCleanup(Context context);
}
