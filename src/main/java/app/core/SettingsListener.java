package app.core;

import android.content.Context;

/**
 * A screen that the settings start-up runs for: the background init and the post-init step get
 * their context from it.
 */
public interface SettingsListener {
    Context getApplicationContext();
}
