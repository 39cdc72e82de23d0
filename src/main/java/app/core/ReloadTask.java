package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import java.util.ArrayList;

import ccc71.am.R;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Click and change handler of the settings pages, by kind:
 * 0 default backup settings, 1 hidden shortcut notification (before Android O), 2 language,
 * 3 reset navigation bar, 6 purchases, 7 ads consent (the ads SDK's form), 9 UI setting changed (reload),
 * 10 create recovery install package, 11 create recovery restore package, 12 Xposed mount fix.
 */
public final class ReloadTask implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public static final String MNT_FIX_FILE = "/data/local/xposed_enable_mnt_fix";

    public final Fragment fragment;
    public final lib3c_ui_settings activity;
    public final int kind;

    public ReloadTask(lib3c_ui_settings activity, int kind) {
        this(null, activity, kind);
    }

    public ReloadTask(Fragment fragment, lib3c_ui_settings activity, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                new BackupSettingsDialog(activity, new ArrayList(), false, null).show();
                return true;
            case 1:
                // The switch stores its new state after this returns; the notification is re-posted then.
                new Handler(Looper.getMainLooper()).post(() -> lib3c_shortcut_service.updateReceiverState(activity));
                return false;
            case 3:
                Prefs.getEditor().remove("PREFS.NAV.BAR.HIDDEN.ITEMS").remove("PREFS.NAV.BAR.HIDDEN.EXPANDED").apply();
                ToastUtils.show(activity, R.string.text_op_success);
                lib3c_activity_control.recreateActivities();
                return true;
            case 6:
                new TaskDispatcher(22, activity).run();
                return true;
            case 7:
                // The ads consent form belongs to the ads SDK, which has no form to show here.
                return false;
            case 10:
            case 11: {
                // The recovery package holds this app: installed as a system app (10) or restored to internal (11).
                AppInfo2 self = new AppInfo2();
                self.packageName = activity.getPackageName();
                self.label = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
                ArrayList<AppInfo2> entries = new ArrayList<>();
                entries.add(self);
                new CreateRecoveryDialog(activity, entries, kind == 10, null).show();
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            case 12:
                final boolean enable = Boolean.TRUE.equals(newValue);
                new Thread(() -> {
                    if (enable) {
                        lib3c_root.touchFile(MNT_FIX_FILE);
                    } else {
                        lib3c_root.rmFile(MNT_FIX_FILE, false);
                    }
                }).start();
                return true;
            case 2:
            default:
                // The new value is stored after this returns: reload once it is.
                new Handler(Looper.getMainLooper()).post(() -> lib3c_ui_settings.startLoader(activity));
                return true;
        }
    }
}
