/*
 * Delays registration with a SidecarCompat until a view is attached. On the first attach it
 * removes itself, reads the window token from the activity's window attributes, and passes the
 * token and activity to register. The activity is held weakly. If it has been collected, or it
 * lacks a window, attributes or token, nothing is registered; because the listener is already
 * removed, there is no retry.
 */
package app.core;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Waits until the view is attached, then hands the activity's window token to the listener.
 */
public final class WindowAttachListener implements View.OnAttachStateChangeListener {
    public final androidx.window.layout.SidecarCompat listener;
    public final WeakReference activityRef;

    public WindowAttachListener(androidx.window.layout.SidecarCompat listener, Activity activity) {
        // getClass() rejects a null listener with a NullPointerException.
        listener.getClass();
        this.listener = listener;
        activityRef = new WeakReference(activity);
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        view.getClass();
        // Remove this as a listener because it should only be notified once
        view.removeOnAttachStateChangeListener(this);

        Activity activity = (Activity) activityRef.get();
        IBinder windowToken = null;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attrs = window.getAttributes();
                if (attrs != null) {
                    windowToken = attrs.token;
                }
            }
        }
        if (activity == null || windowToken == null) {
            return;
        }

        listener.register(windowToken, activity);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Detaching does nothing beyond the null check on the view.
        view.getClass();
    }
}
