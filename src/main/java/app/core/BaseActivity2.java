package app.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lib3c.ui.activities.lib3c_activity_control;

/**
 * Base of the app's activities. A created activity counts as running for
 * lib3c_activity_control (recreated on a theme change) until it is destroyed. The first screen
 * that is a SettingsListener runs the app's start-up: the activities provider's background init
 * (root, Xposed check), then its post-init step on the main thread, once per process.
 */
public abstract class BaseActivity2 extends AppCompatActivity {
    private static boolean initStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lib3c_activity_control control = lib3c_activity_control.instance;
        if (control != null && !control.runningActivities.contains(this)) {
            control.runningActivities.add(this);
        }
        if (this instanceof SettingsListener && !initStarted) {
            initStarted = true;
            SettingsListener listener = (SettingsListener) this;
            ActivityHandler provider = ThemeUtils.newActivitiesProvider();
            new BackgroundTask() {
                @Override
                public Object doInBackground(Object... params) {
                    provider.initBackground(listener);
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    provider.postInit(listener);
                }
            }.execute();
        }
    }

    @Override
    public void onDestroy() {
        lib3c_activity_control control = lib3c_activity_control.instance;
        if (control != null) {
            control.runningActivities.remove(this);
            control.unfinishedActivities.remove(this);
        }
        super.onDestroy();
    }
}
