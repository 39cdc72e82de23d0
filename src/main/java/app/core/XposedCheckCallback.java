package app.core;

import android.app.Activity;
import android.content.Intent;

import lib3c.controls.xposed.activities.lib3c_install_xposed;
import lib3c.controls.xposed.lib3c_controls_xposed;

/**
 * After a permission is blocked: when the Xposed module is not active, offers to install it,
 * since blocking only takes effect through it.
 */
public final class XposedCheckCallback extends ProgressListener {
    public final lib3c_controls_xposed controls;
    public final Activity activity;
    public final int kind;

    public XposedCheckCallback(lib3c_controls_xposed controls, Activity activity, int kind) {
        this.controls = controls;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean ok) {
        if (!ok && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, lib3c_install_xposed.class));
        }
    }
}
