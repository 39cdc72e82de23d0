/*
 * Builds the settings screen for handling app installs. On creation it inflates the preference XML
 * and locks five entries according to the string BillingManager returns for app installs. It locks
 * the event, notification and SD entries again when root is not ready, then runs a StartupTask
 * over the screen. On pause it constructs a BackgroundTask3 in mode 1.
 */
package lib3c.app.app_manager.prefs;

import android.os.Bundle;

import app.core.BackgroundTask3;
import app.core.BillingManager;
import app.core.StartupTask;

import ccc71.am.R;

import lib3c.lib3c_root;
import lib3c.ui.settings.fragments.lib3c_preference_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public class apps_install_prefs extends lib3c_preference_fragment
{
    @Override
    public final void onPause() {
        super.onPause();
        // The new task is never stored or executed here, so whatever it does must come from its
        // constructor.
        new BackgroundTask3(this, 1);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_active_manage_app, rootKey);

        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        // Without a hosting activity there is nothing to lock against, so the screen stays
        // inflated but unlocked.
        if (activity == null)
            return;
        String premium = BillingManager.getInstance().getAppsInstall();
        activity.lockPreference(getPreferenceScreen(), R.string.PREFSKEY_APP_EVENT, premium);
        activity.lockPreference(getPreferenceScreen(), R.string.PREFSKEY_APP_NOTIFICATION, premium);
        activity.lockPreference(getPreferenceScreen(), R.string.PREFSKEY_APP_SD, premium);
        activity.lockPreference(getPreferenceScreen(), R.string.PREFSKEY_BACKUP_NEW, premium);
        activity.lockPreference(getPreferenceScreen(), R.string.PREFSKEY_BACKUP_UPDATE, premium);

        // This runs after the purchase locks, so without root these three entries are locked by id
        // even when the purchase state would allow them.
        if (!lib3c_root.rootReady) {
            activity.lockPreferenceById(getPreferenceScreen(), R.string.PREFSKEY_APP_EVENT);
            activity.lockPreferenceById(getPreferenceScreen(), R.string.PREFSKEY_APP_NOTIFICATION);
            activity.lockPreferenceById(getPreferenceScreen(), R.string.PREFSKEY_APP_SD);
        }
        new StartupTask(activity, getPreferenceScreen(), 4, false).execute();
    }

    @Override
    public final String getHelpUrl() {
        return "https://help.example/wp/?page_id=334";
    }
}
