/*
 * Builds the notification settings screen and wires its entries to tasks that take the
 * lib3c_ui_settings activity. From Android O on, the hidden-notification entry goes to
 * activity.findAndLockPreference, and three entries get DispatchTask code 10 with the keys
 * "general", "installation" and "recording". Before O, the settings entry goes to
 * findAndLockPreference and the hidden entry gets ReloadTask code 1. The shortcut entry switches
 * between add and remove forms from the stored shortcut id. On Android 13 and later it is disabled
 * while POST_NOTIFICATIONS is not granted, and onResume re-checks this. onActivityResult passes a
 * returned shortcut id to ShortcutResultTask.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.AndroidHelpers;
import app.core.AndroidUtils;
import app.core.DispatchTask;
import app.core.PermissionHelper;
import app.core.Prefs;
import app.core.ReloadTask;
import app.core.ShortcutResultTask;
import app.core.ViewUtils;

import ccc71.am.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_base_notification_fragment extends lib3c_preference_fragment {
    /**
     * Public, and reassigned in onResume from the current preference screen.
     */
    public Preference shortcutPreference;
    
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_notification, rootKey);
        
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        // Without the hosting activity, none of the listeners are attached, but the XML entries
        // are still shown.
        if (activity == null) {
            return;
        }
        
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            activity.findAndLockPreference(preferenceScreen, R.string.PREFSKEY_NOTIF_HIDDEN, null);
            
            Preference notifSettings = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS));
            if (notifSettings != null) {
                notifSettings.setOnPreferenceClickListener(new DispatchTask(10, this, activity, "general"));
            }
            
            notifSettings = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS_INSTALL));
            if (notifSettings != null) {
                notifSettings.setOnPreferenceClickListener(new DispatchTask(10, this, activity, "installation"));
            }
            
            notifSettings = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS_RECORD));
            if (notifSettings != null) {
                notifSettings.setOnPreferenceClickListener(new DispatchTask(10, this, activity, "recording"));
            }
        } else {
            activity.findAndLockPreference(preferenceScreen, R.string.PREFSKEY_NOTIF_SETTINGS, null);
            Preference notifSettings = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
            if (notifSettings != null) {
                notifSettings.setOnPreferenceClickListener(new ReloadTask(activity, 1));
            }
        }
        
        /* Shortcuts */
        shortcutPreference = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
        if (shortcutPreference != null) {
            // -1 means no notification shortcut is set: the entry then offers to add one and the
            // hidden-notification entry is disabled. Any other id offers removal and enables it.
            int id = Prefs.getNotificationShortcutId(activity);
    
            if (id == -1) {
                shortcutPreference.setTitle(R.string.prefs_shortcut_notif);
                shortcutPreference.setSummary(R.string.prefs_notifs_summary);
                shortcutPreference.setIcon(ViewUtils.getResourceIdFromAttr(activity, R.attr.prefs_apps));
                Preference notifHidden = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                if (notifHidden != null) {
                    notifHidden.setEnabled(false);
                }
            } else {
                shortcutPreference.setTitle(R.string.prefs_shortcut_notif_remove);
                shortcutPreference.setSummary(R.string.prefs_shortcut_notif_remove_summary);
                shortcutPreference.setIcon(ViewUtils.getResourceIdFromAttr(activity, R.attr.prefs_kill));
                Preference notifHidden = preferenceScreen.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                if (notifHidden != null) {
                    notifHidden.setEnabled(true);
                }
            }
            // The click goes to DispatchTask code 9 with the whole screen, whichever form was
            // shown.
            shortcutPreference.setOnPreferenceClickListener(new DispatchTask(9, this, activity, preferenceScreen));
        }
        
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            // On Android 13+, a false result from checkPermissions disables the shortcut entry
            // until onResume finds the permission granted.
            if (!PermissionHelper.checkPermissions(activity, new String[] {"android.permission.POST_NOTIFICATIONS"}, 0, 11) && shortcutPreference != null) {
                shortcutPreference.setEnabled(false);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (data != null) {
            // -1 stands for a result without a shortcut id and is still passed to
            // ShortcutResultTask.
            int id = data.getIntExtra("ccc71.shortcut.ID", -1);
            // Only results that carry data and request code 10 are handled; all others stop after
            // the super call.
            if (requestCode == 10) {
                new ShortcutResultTask(this, activity, id).executeUI();
                
                // Handle the case where the application was never whitelisted
                if (ViewUtils.isNotIgnoringBatteryOptimizations(getActivity()))
                    AndroidHelpers.requestBatteryOptimizationWhitelist(getActivity());
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Re-evaluated on each resume, so granting POST_NOTIFICATIONS in system settings
        // re-enables the entry and revoking it disables it again.
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
            shortcutPreference = getPreferenceScreen().findPreference(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
            if (activity != null && shortcutPreference != null)
                shortcutPreference.setEnabled(activity.checkCallingOrSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
        }
    }
}
