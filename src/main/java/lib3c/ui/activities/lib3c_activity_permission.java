/*
 * Title-less activity that requests the single permission named by the "permission" intent extra,
 * passing the int "message" extra (0 when absent) and request code 100 to PermissionHelper. It
 * finishes as soon as the permission result arrives, whether or not the permission was granted.
 */
package lib3c.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import app.core.ActivityHelper2;
import app.core.PermissionHelper;
import app.core.ViewUtils;

/**
 * Request a permission from an activity context.
 */
@SuppressWarnings("deprecation, RedundantSuppression")
public class lib3c_activity_permission extends Activity {

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewUtils.createLocalizedContext(newBase));
        ViewUtils.reapplyLocale(this);
        ActivityHelper2.onAttachBaseContext(this);
    }
    @Override
    public final void finish() {
        super.finish();
        // Turning off the close animation, as onCreate does for opening, keeps the activity from
        // showing a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Window features have to be requested before any content is added, which is why this
        // precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        ViewUtils.applyEdgeToEdge(this);

        // Request the permission passed in the intent
        PermissionHelper.requestPermissions(this, new String[]{getIntent().getStringExtra("permission")}, getIntent().getIntExtra("message", 0), 100);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // The request code and grant results are not examined; every result simply ends the
        // activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing else to do
        finish();
    }

}
