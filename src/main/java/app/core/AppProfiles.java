package app.core;

/**
 * Base of the app's profile plugin (lib3c.ui.lib3c_app_profiles); used as is when the app has none.
 */
public class AppProfiles {
}
