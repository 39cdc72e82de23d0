package app.core;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import java.io.File;
import java.util.ArrayList;

import ccc71.am.R;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Reset entries of the general page: 0 shows again every dialog hidden with "don't ask again",
 * 1 clears the app's cache folder.
 */
public final class ResetListener implements Preference.OnPreferenceClickListener {
    public final Fragment fragment;
    public final lib3c_ui_settings activity;
    public final int kind;

    public ResetListener(Fragment fragment, lib3c_ui_settings activity, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Context context = activity.getApplicationContext();
        if (kind == 0) {
            ArrayList<String> hidden = new ArrayList<>();
            for (String key : Prefs.getStore().getAll().keySet()) {
                if (key.startsWith("dialog.hidden.")) {
                    hidden.add(key);
                }
            }
            SettingsEditor editor = Prefs.getEditor();
            for (String key : hidden) {
                editor.remove(key);
            }
            editor.apply();
            ToastUtils.show(activity, R.string.text_op_success);
        } else {
            new Thread(() -> {
                File[] files = context.getCacheDir().listFiles();
                if (files != null) {
                    for (File file : files) {
                        delete(file);
                    }
                }
            }).start();
            ToastUtils.show(activity, R.string.text_op_success);
        }
        return true;
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
