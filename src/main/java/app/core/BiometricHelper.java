/*
 * Static helpers that fetch the system BiometricManager from a Context and ask whether biometric
 * authentication is currently possible.
 */
package app.core;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

public abstract class BiometricHelper {

    public static BiometricManager getBiometricManager(Context context) {
        return context.getSystemService(BiometricManager.class);
    }

    public static int canAuthenticate(BiometricManager bm) {
        return bm.canAuthenticate();
    }
}
