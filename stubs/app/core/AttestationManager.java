// Stands in for the attestation manager of the Open Measurement (OMID) SDK inside the Google Mobile Ads SDK (ad service: plain).
package app.core;

import android.content.Context;

public final class AttestationManager {
    private AttestationManager() {
    }

    public static void requestAttestation(Context context, String mechanism, ads_mobile_sdk.c7 attestationArgs) {
    }
}
