/*
 * Static one-line pass-throughs to platform methods on VelocityTracker, AccessibilityNodeInfo,
 * ViewConfiguration, BackEvent, TextView and TypedValue. Each one forwards its arguments and
 * returns the platform result unchanged.
 */
package app.core;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import android.window.BackEvent;

public abstract class CompatApi {
    public static float getAxisVelocity(VelocityTracker tracker, int index) {
        return tracker.getAxisVelocity(index);
    }

    public static void getBoundsInWindow(AccessibilityNodeInfo nodeInfo, Rect boundsInWindow) {
        nodeInfo.getBoundsInWindow(boundsInWindow);
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.getContainerTitle();
    }

    /**
     * The three ints are passed in order to getScaledMaximumFlingVelocity, which reads them as
     * input device id, axis and source; the result is in pixels per second, scaled for the display
     * density.
     */
    public static int getMaxFlingVelocity(
            ViewConfiguration viewConfiguration,
            int toolType,
            int flingStyle,
            int degrees
    ) {
        return viewConfiguration.getScaledMaximumFlingVelocity(toolType, flingStyle, degrees);
    }

    /**
     * Same argument order as getMaxFlingVelocity, but returns the minimum velocity that counts as
     * a fling.
     */
    public static int getMinFlingVelocity(
            ViewConfiguration viewConfiguration,
            int toolType,
            int flingStyle,
            int degrees
    ) {
        return viewConfiguration.getScaledMinimumFlingVelocity(toolType, flingStyle, degrees);
    }

    public static boolean isDataSensitive(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.isAccessibilityDataSensitive();
    }

    /**
     * Returns the back gesture's progress, from 0 at the start to 1 when the gesture completes.
     */
    public static float getProgress(BackEvent backEvent) {
        return backEvent.getProgress();
    }

    /**
     * unit is one of the TypedValue COMPLEX_UNIT_* constants that says how lineHeight is
     * interpreted.
     */
    public static void setLineHeightCompat(TextView textView, int unit, float lineHeight) {
        textView.setLineHeight(unit, lineHeight);
    }

    public static int getSwipeEdge(BackEvent backEvent) {
        return backEvent.getSwipeEdge();
    }

    public static float getTouchX(BackEvent backEvent) {
        return backEvent.getTouchX();
    }

    public static float getTouchY(BackEvent backEvent) {
        return backEvent.getTouchY();
    }

    /**
     * Treats the value as dp, so it is multiplied by displayMetrics.density; for example, 8 at
     * density 2.0 gives 16.0.
     */
    public static float dpToPx(
            float sp,
            DisplayMetrics displayMetrics
    ) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, displayMetrics);
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}
