/*
 * Holds a Context and two empty maps for vendor and purpose values, beside a fixed set of consent
 * preference keys.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;

public final class ConsentStore {

    /**
     * The leading 5 equals the number of keys listed after it.
     */
    public static final ImmutableSet CONSENT_KEYS = ImmutableSet.of(5,
            "UMP_CoMoAdStoragePurposeConsentStatus",
            "UMP_CoMoAdUserDataPurposeConsentStatus",
            "UMP_CoMoAdPersonalizationPurposeConsentStatus",
            "UMP_CoMoAnalyticsStoragePurposeConsentStatus",
            "IABTCF_gdprApplies");

    public final Context context;
    public final HashMap vendorValues = new HashMap();
    public final HashMap purposeValues = new HashMap();

    public ConsentStore(Context context) {
        this.context = context;
    }
}
