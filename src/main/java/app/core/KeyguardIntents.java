/*
 * Wraps KeyguardManager.createConfirmDeviceCredentialIntent, returning its intent for the given
 * title and description.
 */
package app.core;

import android.app.KeyguardManager;
import android.content.Intent;

public abstract class KeyguardIntents {
    public static Intent createCredentialIntent(KeyguardManager keyguardManager, CharSequence title, CharSequence description) {
        return keyguardManager.createConfirmDeviceCredentialIntent(title, description);
    }
}
