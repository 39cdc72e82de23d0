/*
 * Handles clicks on settings-header preferences and picks the action by the kind given at
 * construction. Kind 0 starts the translation activity. Any other kind opens a help fragment, with
 * the inapp argument set, through the hosting settings activity. Every click returns false.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class PreferenceClickListener implements PreferenceClickHandler {
    /**
     * 0 selects translation; any other value selects the help page.
     */
    public final int kind;
    public final lib3c_header_fragment fragment;

    public PreferenceClickListener(lib3c_header_fragment lib3c_header_fragmentVar, int kind) {
        this.kind = kind;
        this.fragment = lib3c_header_fragmentVar;
    }

    @Override
    public final boolean handleClick(Preference preference) {
        switch (this.kind) {
            case 0:
                Fragment fragment = this.fragment;
                fragment.startActivity(new Intent(fragment.getActivity(), lib3c_translate.class));
                return false;
            default:
                lib3c_header_fragment lib3c_header_fragmentVar = this.fragment;
                // The host activity must be a lib3c_ui_settings, or this cast throws
                // ClassCastException.
                showInApp((lib3c_ui_settings) lib3c_header_fragmentVar.getActivity(), lib3c_header_fragmentVar);
                return false;
        }
    }

    // Opens the support page with its purchase dialog
    public static void showInApp(lib3c_ui_settings lib3c_ui_settingsVar, PreferenceFragmentCompat from) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("inapp", true);
        lib3c_help_fragment lib3c_help_fragment = new lib3c_help_fragment();
        lib3c_help_fragment.setArguments(bundle);
        // With no settings activity, as when getActivity returned null for a detached fragment,
        // nothing is shown.
        if (lib3c_ui_settingsVar != null) {
            lib3c_ui_settingsVar.showFragment(from, lib3c_help_fragment);
        }
    }
}
