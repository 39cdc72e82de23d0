package app.core;

import lib3c.lib3c_root;

public final class MaintenanceTask extends TaskBase {
    public final int action;

    public MaintenanceTask(int action) {
        this.action = action;
    }

    @Override
    public final void runThread() {
        switch (action) {
            case 0:
                // The listing result is discarded; only the call's side effects matter.
                FileFactory.get("gd://").listFiles(null);
                return;
            case 1:
                SambaFile.initContext(false);
                return;
            // Every value other than 0 and 1 ends up here.
            default:
                lib3c_root.rmFile("/data/local/xposed_enable_mnt_fix", false);
                return;
        }
    }
}
