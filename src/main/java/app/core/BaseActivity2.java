package app.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lib3c.ui.activities.lib3c_activity_control;

/**
 * Base of the app's activities. A created activity counts as running for
 * lib3c_activity_control (recreated on a theme change) until it is destroyed.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lib3c_activity_control control = lib3c_activity_control.instance;
        if (control != null && !control.runningActivities.contains(this)) {
            control.runningActivities.add(this);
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
