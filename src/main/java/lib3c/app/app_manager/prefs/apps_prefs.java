/*
 * Sets up the app-manager settings screen. It locks the install popup and auto-backup entries
 * behind the same purchase string as the install screen, then attaches click listeners to the
 * backup location, secondary backup location and default backup entries. When BillingManager
 * reports the secondary backup location as not accessible, that entry gets a locked suffix and a
 * SecondaryBackupListener instead. On pause it constructs a BackgroundTask3 in mode 2.
 */
package lib3c.app.app_manager.prefs;

import android.os.Bundle;

import androidx.preference.Preference;

import app.core.BackgroundTask3;
import app.core.BackupLocationListener;
import app.core.ReloadTask;
import app.core.BillingManager;
import app.core.SecondaryBackupListener;

import ccc71.am.R;

import lib3c.ui.settings.fragments.lib3c_preference_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public class apps_prefs extends lib3c_preference_fragment
{
    @Override
    public final void onPause() {
        super.onPause();
        new BackgroundTask3(this, 2);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_app_mgr, rootKey);

        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (activity == null)
            return;
        String premium = BillingManager.getInstance().getAppsInstall();
        activity.lockPreference(getPreferenceScreen(), R.string.PREFSKEY_INSTALL_POPUP, premium);
        activity.lockPreference(getPreferenceScreen(), R.string.PREFSKEY_AUTO_BACKUP, premium);

        // findPreference returns null when the XML has no entry with this key, so each wiring step
        // is skipped for absent entries.
        Preference pref = getPreferenceScreen().findPreference(getResources().getText(R.string.PREFSKEY_BACKUP_LOCATION));
        if (pref != null)
            pref.setOnPreferenceClickListener(
                    new BackupLocationListener(this, activity, 0));

        pref = getPreferenceScreen().findPreference(getResources().getText(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION));
        if (pref != null) {
            // Only the last argument differs from the primary location's listener: 0 for primary,
            // 1 for secondary.
            pref.setOnPreferenceClickListener(
                    new BackupLocationListener(this, activity, 1));
            String id = BillingManager.getInstance().getSecondaryBackupID();
            if (!BillingManager.isLocationAccessible(activity, id, true)) {
                // This looks up the same key as above, through the activity's resources this time,
                // so it finds the same entry.
                pref = getPreferenceScreen().findPreference(
                        activity.getResources().getText(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION));
                if (pref != null) {
                    activity.appendLockedSuffix(pref, id);
                    // A Preference holds a single click listener, so this replaces the
                    // BackupLocationListener set just above.
                    pref.setOnPreferenceClickListener(new SecondaryBackupListener(activity, id));
                }
            }
        }

        pref = getPreferenceScreen().findPreference(getResources().getText(R.string.PREFSKEY_DEFAULT_BACKUP));
        if (pref != null)
            pref.setOnPreferenceClickListener(
                    new ReloadTask(activity, 0));
    }

    @Override
    public final String getHelpUrl() {
        return "https://help.example/wp/?page_id=333";
    }
}
