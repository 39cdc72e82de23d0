package app.core;

import android.content.Context;
import android.content.Intent;

import lib3c.app.app_manager.services.app_restored_service;
import lib3c.lib3c_root;

/**
 * Restores a recovery zip (made by CreateRecoveryDialog) at once instead of through recovery: its
 * data/ part, the apps to restore under ccc71.at.restore folders, is unpacked in place with root,
 * then app_restored_service restores them as it would after a reboot.
 */
public final class TwrpRestoreListener implements FilesPickedListener {
    @Override
    public void onFilesPicked(FileEntry[] files) {
        if (files.length == 0) {
            return;
        }
        final String zip = files[0].getPath();
        new Thread(() -> {
            lib3c_root.runRootCommand("unzip -o " + AndroidUtils.quote(zip) + " 'data/*' -d /");
            Context context = lib3c_root.getAppContext();
            if (app_restored_service.findRestoreSource() != -1) {
                context.startService(new Intent(context, app_restored_service.class));
            }
        }).start();
    }
}
