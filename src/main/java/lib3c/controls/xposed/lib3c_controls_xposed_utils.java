package lib3c.controls.xposed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncAdapterType;
import android.content.pm.ProviderInfo;

import app.core.PreferenceStore;
import app.core.Prefs;

/**
 * Settings of the app controls (lock PIN, intruder picture, hidden Xposed features, limit warning
 * delay) kept in the app's settings, and the sync switch used on crystallized apps.
 */
public class lib3c_controls_xposed_utils {
    private static final String KEY_LOCK_PIN = "prefskey.lock.pin";
    private static final String KEY_LOCK_PICTURE = "prefskey.lock.picture";
    private static final String KEY_XPOSED_HIDDEN = "prefskey.xposed.hidden";
    private static final String KEY_WARNING_DELAY = "prefskey.limit.warning.delay";

    private static SharedPreferences getSettings(Context context) {
        PreferenceStore store = Prefs.getStore();
        if (store != null) {
            return store;
        }
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The PIN that unlocks locked apps, or null when none is set. */
    public static String getLockUIPin() {
        return Prefs.getString(KEY_LOCK_PIN, null);
    }

    /** Stores the unlock PIN; null removes it. */
    public static void setLockUIPin(String pin) {
        Prefs.setString(KEY_LOCK_PIN, pin);
    }

    /** Whether repeated failed unlocks take a front camera picture. */
    public static boolean getLockPicture(Context context) {
        return getSettings(context).getBoolean(KEY_LOCK_PICTURE, false);
    }

    /** Whether the features that need Xposed are hidden. */
    public static boolean getXposedHidden() {
        return Prefs.getStore().getBoolean(KEY_XPOSED_HIDDEN, false);
    }

    public static void setXposedHidden(boolean hidden) {
        Prefs.getEditor().putBoolean(KEY_XPOSED_HIDDEN, hidden).commit();
    }

    /** Xposed features are hidden and the logcat fallback cannot stand in for them. */
    public static boolean getXposedHiddenAndNoLog(Context context) {
        return getXposedHidden() && !new lib3c_logcat_service().logcatOK(context);
    }

    /** Minutes before a usage limit is reached when the warning shows; 0 shows none. */
    public static int getWarningDelay(Context context) {
        SharedPreferences settings = getSettings(context);
        Object value = settings.getAll().get(KEY_WARNING_DELAY);
        return value != null ? Integer.parseInt(value.toString()) : 5;
    }

    /** Turns automatic sync on or off for every account of every sync adapter of the package. */
    public static void setSyncAutomatically(Context context, AccountManager manager, String packageName, boolean sync) {
        for (SyncAdapterType type : ContentResolver.getSyncAdapterTypes()) {
            ProviderInfo provider = context.getPackageManager().resolveContentProvider(type.authority, 0);
            if (provider == null || !packageName.equals(provider.packageName)) {
                continue;
            }
            for (Account account : manager.getAccountsByType(type.accountType)) {
                ContentResolver.setSyncAutomatically(account, type.authority, sync);
            }
        }
    }
}
