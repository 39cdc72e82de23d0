package app.core;

import android.app.Activity;

import androidx.preference.Preference;

/**
 * Click on the secondary backup location while it is locked: opens its purchase.
 */
public final class SecondaryBackupListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;
    public final String sku;

    public SecondaryBackupListener(Activity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        BillingManager.startPurchase(activity, sku);
        return true;
    }
}
