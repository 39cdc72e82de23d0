/*
 * Application subclass that sets up process-wide state at launch and reacts to configuration
 * changes. onCreate registers itself as the shared app context before anything else, creates the
 * activity controller, replaces the VM StrictMode policy and starts a BackgroundTask3.
 * onConfigurationChanged either recreates the activities after a language change or, on API 29 and
 * above, copies the system night mode into the light-theme preference when the user has not chosen
 * a theme.
 */
package lib3c.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import app.core.ActivityHelper2;
import app.core.AndroidUtils;
import app.core.BackgroundTask3;
import app.core.Prefs;
import app.core.StrictModeHelper;
import app.core.ThemeUtils;

import ccc71.am.R;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_application extends Application {
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ActivityHelper2.attach(this);
    }

    /**
     * Last language applied; it starts null, so the first non-null language reported counts as a
     * change.
     */
    public String language = null;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Check for language change
        String newLanguage = Prefs.getLanguage(this, newConfig);
        if (newLanguage != null && !newLanguage.equals(language)) {
            language = Prefs.getLanguage(this, newConfig);
            try {
                ThemeUtils.reapplyLocale(this);
                lib3c_activity_control.recreateActivities();
            } catch (Exception e) {
                Log.e("3c.app", "Failed to change language", e);
            }
        } else {
            // Reached when the language is unchanged; light is true only when the night-mode bits
            // say "not night".
            boolean old = Prefs.isLightTheme();
            boolean light = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
            if (old != light && AndroidUtils.isSdkAtLeast(29)) {
                int user = Prefs.getPrefs().getInt(lib3c_root.getAppContext().getString(R.string.PREFSKEY_LIGHT_THEME), -1);
                // -1 means the light-theme key has no stored value, so the system mode is
                // followed; an explicit user choice is left as it is.
                if (user == -1) {
                    // Apply the global setting
                    Prefs.setLightTheme(this, (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO);

                    lib3c_ui_settings.startLoader(this);
                }
            }
        }
    }

    @Override
    public final void onCreate() {
        // Set the app context
        lib3c_root.setAppContext(this);

        super.onCreate();

        lib3c_activity_control.instance = new lib3c_activity_control();

        // folder intents carry file:// Uris, which the default policy of apps targeting 24+ refuses
        StrictMode.VmPolicy.Builder policy = new StrictMode.VmPolicy.Builder();
        if (Build.VERSION.SDK_INT >= 31) {
            StrictModeHelper.allowUnsafeIntentLaunch(policy);
        }
        // The policy is set on every API level; below 31 it is just a default builder.
        StrictMode.setVmPolicy(policy.build());

        new BackgroundTask3(this, 4);
    }
}
