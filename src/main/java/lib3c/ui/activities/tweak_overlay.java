/*
 * Headless activity that, for the intent action "lib3c.overlay.toggle", flips two boolean
 * preferences and then asks two other components to refresh before finishing. Those components are
 * loaded by class name through reflection. If a class is missing or a call fails, the error is
 * logged and the next step still runs. An intent with any other action, or with no action, only
 * finishes the activity.
 */
package lib3c.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import app.core.Prefs;
import app.core.SettingsEditor;
import app.core.ViewUtils;

import ccc71.am.R;

import java.lang.reflect.Method;

/**
 * Control overlays through intents
 */
public class tweak_overlay extends Activity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.applyEdgeToEdge(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String action = getIntent().getAction();
        // A null action falls straight through to finish.
        if (action != null && action.equals("lib3c.overlay.toggle")) {
            // Each preference is inverted from its stored value with false as the default, so a
            // key that was never set becomes true on the first toggle.
            boolean enable = !Prefs.getPreferences().getBoolean(getString(R.string.PREFSKEY_ENABLE_LINE_OVERLAY), false);
            SettingsEditor editor = Prefs.getEditor();
            editor.putBoolean(getString(R.string.PREFSKEY_ENABLE_LINE_OVERLAY), enable);
            // commit writes synchronously, so the new value is stored before the next preference
            // is read and before the refresh calls.
            editor.commit();
            // The two preferences are toggled independently; if they hold different values, they
            // still differ afterwards.
            enable = !Prefs.getPreferences().getBoolean(getString(R.string.PREFSKEY_OVERLAY_WIDGET_ENABLE), false);
            editor = Prefs.getEditor();
            editor.putBoolean(getString(R.string.PREFSKEY_OVERLAY_WIDGET_ENABLE), enable);
            editor.commit();
            try {
                // Update overlay state for widgets
                Class<?> clazz = Class.forName("lib3c.overlay.widget.service.lib3c_overlay_widget_receiver");
                Method mid = clazz.getMethod("updateState", Context.class);
                // A new instance is made with the no-argument constructor only to call updateState
                // with the application context.
                Object instance = clazz.newInstance();
                mid.invoke(instance, getApplicationContext());
            } catch (Exception e) {
                Log.e("3c.ui", "Failed to update overlay widget state", e);
            }
            // Same pattern for the indicators service, in its own try block so a failure above
            // does not stop this one.
            try {
                // Update indicators state
                @SuppressWarnings("rawtypes")
                Class clazz = Class.forName("lib3c.indicators.lib3c_indicators_service");
                Method mid = clazz.getMethod("updateState", Context.class);
                Object instance = clazz.newInstance();
                mid.invoke(instance, getApplicationContext());
            } catch (Exception e) {
                Log.e("3c.ui", "Failed to update overlay widget state", e);
            }
        }

        // Reached for every action once the toggle steps are done.
        finish();
    }

}
