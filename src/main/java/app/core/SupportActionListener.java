package app.core;

import android.content.Intent;

import androidx.preference.Preference;

import ccc71.am.R;

import lib3c.ui.settings.activities.lib3c_versioning;
import lib3c.ui.settings.fragments.lib3c_help_fragment;

/**
 * Support page actions: 0 import settings (a document picked, request 1354), 1 version and
 * what's new, 2 request support (support bundle), 3 export settings (a document created, request
 * 1355). The picked documents come back to the fragment's onActivityResult.
 */
public final class SupportActionListener implements Preference.OnPreferenceClickListener {
    public final lib3c_help_fragment fragment;
    public final int kind;

    public SupportActionListener(lib3c_help_fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                fragment.startActivityForResult(intent, 1354);
                return true;
            }
            case 1:
                lib3c_versioning.showVersioning(fragment.requireContext(), true);
                return true;
            case 2:
                new SupportBundleTask(fragment.requireActivity(), fragment.getString(R.string.text_request_support), fragment.requireActivity()).executeUI();
                return true;
            default: {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_TITLE, fragment.getString(R.string.exported_settings));
                fragment.startActivityForResult(intent, 1355);
                return true;
            }
        }
    }
}
