package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the store page of the package that serves the firewall, when the user agrees to install
 * it.
 */
public final class InstallFeatureAction implements EnabledCallback {
    public final FragmentActivity activity;
    public final Context context;

    public InstallFeatureAction(FragmentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (!enabled) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + LicenseConstants.primaryStoreId)));
        } catch (Exception e) {
            Log.e("3c.app.am", "Failed to open store page", e);
        }
    }
}
