package app.core;

import lib3c.app.toggles.at_reboot_activity;

/**
 * Answer of the reboot confirmation: mode 0 reboots, 1 reboots to recovery, 2 shuts down. The
 * activity finishes either way.
 */
public final class RebootConfirmAction implements EnabledCallback {
    public final at_reboot_activity activity;
    public final int mode;

    public RebootConfirmAction(at_reboot_activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (enabled) {
            ProgressListener.reboot(mode == 1 ? "recovery" : mode == 2 ? "-p" : null, null);
        }
        activity.finish();
    }
}
