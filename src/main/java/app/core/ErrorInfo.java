package app.core;

import androidx.biometric.BiometricManager;

/**
 * Settings of an authentication prompt: the label of its cancel button and the authenticators it
 * accepts.
 */
public class ErrorInfo {
    public CharSequence label;
    public int allowedFlags = BiometricManager.Authenticators.BIOMETRIC_WEAK;
}
