/*
 * Handles a folder picked in the settings screen and stores it as the main or secondary backup
 * location, chosen by action. Paths containing a space are refused with a dialog. Accepted paths
 * are saved to Prefs and then checked for access.
 */
package app.core;

import ccc71.am.R;

import lib3c.ui.settings.lib3c_ui_settings;

public final class LocationSelectListener extends BackupUtils {
    public final int action;
    public final lib3c_ui_settings settings;

    public LocationSelectListener(lib3c_ui_settings lib3c_ui_settings, int index) {
        this.action = index;
        this.settings = lib3c_ui_settings;
    }

    @Override
    public final void onSelected(FileEntry fileEntry) {
        int index = action;
        lib3c_ui_settings settings = this.settings;
        switch (index) {
            case 0: { // PREFSKEY_BACKUP_MAIN_LOCATION:
                String loc = fileEntry.getPath();
                // A path such as "/sdcard/My Backups" is rejected, and nothing is stored.
                if (loc.contains(" ")) {
                    new AlertDialogHelper(settings, R.string.space_not_supported, null, false);
                } else {
                    Prefs.setBackupLocation(settings, loc);
                    // Access is checked on the location read back from Prefs, not on the picked
                    // path itself.
                    PermissionHelper.checkAccess(settings, R.string.text_no_access, Prefs.getBackupLocation());
                }
                break;
            }
            // Any action other than 0 falls through to the secondary-location case.
            default:
            case 1: { // PREFSKEY_SECONDARY_BACKUP_LOCATION:
                String loc = fileEntry.getPath();
                if (loc.contains(" ")) {
                    new AlertDialogHelper(settings, R.string.space_not_supported, null, false);
                } else {
                    SettingsEditor editor = Prefs.getBuffer();
                    // The secondary location is written into a settings buffer under its
                    // preference key and committed by Prefs.save.
                    editor.put(settings.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), loc);
                    Prefs.save(editor);
                    PermissionHelper.checkAccess(settings, R.string.text_no_access, Prefs.getSecondaryLocation());
                }
                break;
            }
        }
    }
}
