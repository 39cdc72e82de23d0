package app.core;

import ccc71.am.R;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Result of a settings-screen job that writes a zip (kind 6: the CWM restore zip): the settings
 * screen shows whether it worked.
 */
public final class SettingsAction implements BackupCreatedListener {
    public final lib3c_ui_settings settings;
    public final int kind;

    public SettingsAction(lib3c_ui_settings settings, int kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public final void onBackupCreated(boolean success, FileSelection fileSelection) {
        if (!settings.isFinishing()) {
            UiUtils.showMessage(settings, success ? R.string.text_op_success : R.string.text_op_failed);
        }
    }
}
