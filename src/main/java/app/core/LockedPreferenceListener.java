package app.core;

import android.app.Activity;

import androidx.preference.Preference;

/**
 * Change listener of a premium preference: while the feature is locked the change is refused and
 * the purchase flow opens; once unlocked the change goes to the preference's own listener.
 */
public final class LockedPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final Activity activity;
    public final String sku;
    public final Preference.OnPreferenceChangeListener next;

    public LockedPreferenceListener(Activity activity, String sku, Preference.OnPreferenceChangeListener next) {
        this.activity = activity;
        this.sku = sku;
        this.next = next;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (BillingManager.isLocked(activity, sku)) {
            BillingManager.startPurchase(activity, sku);
            return false;
        }
        return next == null || next.onPreferenceChange(preference, newValue);
    }
}
