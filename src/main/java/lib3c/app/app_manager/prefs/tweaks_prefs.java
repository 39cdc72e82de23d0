/*
 * Manages the tweaks screen, mainly the Xposed install entry and the mount-fix switch that depends
 * on it. onCreatePreferences first re-attaches an install entry that was previously detached and
 * parked in the activity's preferenceMap. It then enables, disables or locks both entries
 * according to root readiness and whether the public Xposed module is installed, and remembers the
 * install entry in xposedPreference. When a result with request code 30 comes back, the install
 * state is checked again and the entry's title and summary switch between install and remove. The
 * screen also wires the recovery-script entries and locks root-only entries.
 */
package lib3c.app.app_manager.prefs;

import android.os.Bundle;

import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.core.NamesHolder;
import app.core.ReloadTask;
import app.core.StopAppsTask;
import app.core.SettingsLoadTask;

import ccc71.am.R;

import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.lib3c_root;
import lib3c.ui.settings.fragments.lib3c_preference_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_switch_preference;

public class tweaks_prefs extends lib3c_preference_fragment
{
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code get only the superclass handling.
        if (requestCode == 30) {
            Preference xposedPref = xposedPreference;
            // The field is null until onCreatePreferences has stored an entry, so the entry is
            // looked up by key instead.
            if (xposedPref == null && getPreferenceScreen() != null)
                xposedPref = getPreferenceScreen().findPreference(getString(R.string.PREFSKEY_XPOSED_INSTALL));
            if (xposedPref != null) {
                lib3c_controls_xposed controls = new lib3c_controls_xposed(getActivity(), null);
                if (controls.xposed_public_installed()) {
                    xposedPref.setTitle(R.string.prefs_remove_xposed_title);
                    xposedPref.setSummary(R.string.prefs_remove_xposed_summary);
                } else {
                    xposedPref.setTitle(R.string.prefs_install_xposed_title);
                    xposedPref.setSummary(R.string.prefs_install_xposed_summary);
                }
            }
            else
                Log.e("app.am", "No preference for id " + getString(R.string.PREFSKEY_XPOSED_INSTALL));
        }
    }

    /**
     * Holds the install entry found by the last onCreatePreferences; it keeps its earlier value
     * when the screen has no such entry.
     */
    public Preference xposedPreference = null;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_tweaks, rootKey);

        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (activity == null)
            return;

        PreferenceScreen ps = getPreferenceScreen();
        // Starting from the stored value means the field is left unchanged when no install entry
        // is found below.
        Preference pref = xposedPreference;
        //restore xposed support if we disabled it before
        SparseArray removed = ((lib3c_ui_settings) getActivity()).preferenceMap;
        // Entries in preferenceMap are keyed by string resource id and hold the parent group at
        // index 0 and the detached entry at index 1.
        Preference[] disabled = (Preference[]) removed.get(R.string.PREFSKEY_XPOSED_INSTALL);
        if (disabled != null) {
            // The map entry is removed before re-adding, so the entry is restored only once.
            removed.remove(R.string.PREFSKEY_XPOSED_INSTALL);
            ((PreferenceGroup) disabled[0]).addPreference(disabled[1]);
        }

        Preference installPref = ps.findPreference(getString(R.string.PREFSKEY_XPOSED_INSTALL));

        // Null when the XML has no mount-fix entry; every later use checks for that.
        lib3c_switch_preference xposedFixPreference = (lib3c_switch_preference) ps.findPreference(getString(R.string.PREFSKEY_XPOSED_MNT_FIX));
        if (xposedFixPreference != null)
        {
            new StopAppsTask(xposedFixPreference, 5, false).execute();
            xposedFixPreference.setOnPreferenceChangeListener(
                    new ReloadTask(this, activity, 12));
        }

        if (installPref != null) {
            if (lib3c_root.rootReady) {
                lib3c_controls_xposed controls = new lib3c_controls_xposed(activity, null);
                // With the module installed, the install entry goes through findAndLockPreference
                // and the mount fix becomes usable; otherwise the switch is disabled.
                if (controls.xposed_public_installed()) {
                    activity.findAndLockPreference(ps, R.string.PREFSKEY_XPOSED_INSTALL, installPref);
                    if (xposedFixPreference != null)
                        xposedFixPreference.setEnabled(true);
                } else if (xposedFixPreference != null)
                    xposedFixPreference.setEnabled(false);
                // With root, the click listener is attached whether or not the module is
                // installed.
                installPref.setOnPreferenceClickListener(new NamesHolder(this, activity));
            } else {
                // Without root, the install entry is locked and the mount fix cannot be used.
                activity.lockPreferenceById(ps, R.string.PREFSKEY_XPOSED_INSTALL);
                if (xposedFixPreference != null)
                    xposedFixPreference.setEnabled(false);
            }
            pref = installPref;
        }

        xposedPreference = pref;

        pref = ps.findPreference(getResources().getText(R.string.PREFSKEY_CREATE_CWM_INSTALL));
        if (pref != null)
            pref.setOnPreferenceClickListener(
                    new ReloadTask(activity, 10));
        pref = ps.findPreference(getResources().getText(R.string.PREFSKEY_CREATE_CWM_RESTORE));
        if (pref != null) {
            pref.setOnPreferenceClickListener(
                    new ReloadTask(this, activity, 11));
            new SettingsLoadTask(activity, ps, pref).executeUI(new Void[0]);
        }

        if (!lib3c_root.rootReady) {
            activity.lockPreferenceById(ps, R.string.PREFSKEY_REMOVE_ESD_PROTECTION);
            // The mount-fix entry may already have been locked above when root was missing; here
            // it is locked again by id.
            activity.lockPreferenceById(ps, R.string.PREFSKEY_XPOSED_MNT_FIX);
        }
        pref = ps.findPreference(getResources().getText(R.string.PREFSKEY_REMOVE_ESD_PROTECTION));
        // This call runs whatever the root state is.
        activity.findAndLockPreference(ps, R.string.PREFSKEY_REMOVE_ESD_PROTECTION, pref);
    }

    @Override
    public final String getHelpUrl() {
        return "https://help.example/wp/?page_id=337";
    }
}
