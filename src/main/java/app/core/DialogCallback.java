package app.core;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import lib3c.ui.browse.activities.lib3c_google_drive_access;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * The answer to a dialog, by kind: 2 a Google sign-in that succeeded, 6 the icon theme picked for
 * the shortcuts, 7 installing the app manager, 8 granting usage access, 10 resetting all blocked
 * permissions, 11 restoring this app itself, 29 a restore started from the open-app dialog.
 */
public final class DialogCallback implements EnabledCallback, ColorChangeUpdater, OnResultListener {
    public final int kind;
    public final Object owner;

    public DialogCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onEnabledChanged(boolean confirmed) {
        switch (kind) {
            case 7: {
                Context context = (Context) owner;
                if (confirmed) {
                    ViewUtils.openHelpUrl(context, context.getString(R.string.text_store_url) + LicenseConstants.primaryStoreId);
                }
                break;
            }
            case 8: {
                Context context = (Context) owner;
                if (confirmed) {
                    try {
                        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        Log.e("3c.ui", "Failed to open usage access settings", e);
                    }
                }
                break;
            }
            case 10: {
                AppFilter fragment = (AppFilter) owner;
                FragmentActivity activity = fragment.getActivity();
                if (confirmed && fragment.blockedApps != null && activity != null) {
                    // The blocked lists are files written as root: reset off the main thread, then
                    // reload the shown permissions.
                    new Thread(() -> {
                        fragment.blockedApps.resetConfig();
                        activity.runOnUiThread(() -> fragment.reloadApps(true));
                    }).start();
                }
                break;
            }
            case 11:
                ((AsyncTaskBase) owner).applyEnabled(confirmed);
                break;
            case 29:
                if (confirmed) {
                    ((OpenAppDialog) owner).dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onColorChanged(int theme) {
        // kind 6: shortcut icons redrawn in the picked theme
        lib3c_shortcut_create activity = (lib3c_shortcut_create) owner;
        activity.iconTheme = theme;
        activity.onItemSelected(null, activity.iconType);
    }

    @Override
    public void onResult(Object value) {
        // kind 2: the account signed in with
        lib3c_google_drive_access.onSignInComplete((lib3c_google_drive_access) owner, (GoogleSignInAccount) value);
    }
}
