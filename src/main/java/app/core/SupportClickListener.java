package app.core;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Support page links: 0 rate the app in the store, 1 polls, 2 privacy policy.
 */
public final class SupportClickListener implements Preference.OnPreferenceClickListener {
    public final Fragment fragment;
    public final lib3c_ui_settings activity;
    public final int kind;

    public SupportClickListener(Fragment fragment, lib3c_ui_settings activity, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (Exception e) {
                    ViewUtils.openHelpUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                }
                return true;
            case 1:
                ViewUtils.openHelpUrl(activity, "https://docs.example/wp/?page_id=polls");
                return true;
            default:
                ViewUtils.openHelpUrl(activity, "https://docs.example/wp/?page_id=privacy");
                return true;
        }
    }
}
