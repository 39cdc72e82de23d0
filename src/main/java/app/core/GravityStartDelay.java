/*
 * Computes a start delay for each view in a transition, so that views start in order of their
 * distance from the edge named by gravity. It takes the view position from the start or end values
 * and the scene root's on-screen bounds. The reference point is the transition epicenter, or the
 * root's center when there is none. Distance runs along the gravity axis, plus the offset across
 * it. That distance, as a fraction of the root's width or height, scales a third of the transition
 * duration.
 */
package app.core;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public final class GravityStartDelay extends androidx.transition.VisibilityPropagation {
    /**
     * Read as Android Gravity values LEFT 3, RIGHT 5, TOP 48, BOTTOM 80, START and END; any other
     * value leaves distance at 0 and gives no delay.
     */
    public int gravity;

    @Override
    public final long getStartDelay(final ViewGroup sceneRoot, final Transition transition, final TransitionValues startValues, final TransitionValues endValues) {
        TransitionValues positionValues = startValues;
        if (startValues == null && endValues == null) {
            return 0;
        }
        int direction;
        Rect epicenter;
        final Transition.EpicenterCallback epicenterCallback = transition.getEpicenterCallback();
        if (epicenterCallback == null) {
            epicenter = null;
        }
        else {
            epicenter = epicenterCallback.onGetEpicenter(transition);
        }
        // With no end values the view is disappearing, so its start position is used and the delay
        // is negated.
        if (endValues != null) {
            Integer visibility;
            int mode;
            if (startValues != null && (visibility = (Integer) startValues.values.get("android:visibilityPropagation:visibility")) != null) {
                mode = visibility;
            }
            else {
                // A missing visibility entry counts as not visible, so the view is treated as
                // appearing.
                mode = 8;
            }
            // a view that was not visible at the start is appearing, so its end position is used
            if (mode != 0) {
                // Appearing views get a positive delay and disappearing views a negative one.
                positionValues = endValues;
                direction = 1;
            }
            else {
                direction = -1;
            }
        }
        else {
            direction = -1;
        }
        final int viewSize = Prefs.getViewCoordinate(positionValues, 0);
        final int viewPosition = Prefs.getViewCoordinate(positionValues, 1);
        final int[] location = new int[2];
        sceneRoot.getLocationOnScreen(location);
        // The root's translation is added so the bounds follow a root that has been shifted.
        final int left = location[0] + Math.round(sceneRoot.getTranslationX());
        final int top = location[1] + Math.round(sceneRoot.getTranslationY());
        final int right = left + sceneRoot.getWidth();
        final int bottom = top + sceneRoot.getHeight();
        int centerX;
        int centerY;
        if (epicenter != null) {
            centerX = epicenter.centerX();
            centerY = epicenter.centerY();
        }
        else {
            // Without an epicenter, the center of the root's on-screen bounds is the reference
            // point.
            centerX = (left + right) / 2;
            centerY = (top + bottom) / 2;
        }
        final int gravity = this.gravity;
        int layoutDirection = gravity;
        // START and END are resolved against the layout direction
        if (gravity == 8388611) {
            // Under right-to-left layout (direction 1), START resolves to RIGHT (5) and otherwise
            // to LEFT (3); END does the reverse.
            layoutDirection = (sceneRoot.getLayoutDirection() == 1) ? 5 : 3;
        }
        else if (gravity == 8388613) {
            layoutDirection = ((sceneRoot.getLayoutDirection() != 1) ? 5 : 3);
        }
        float distance = 0.0f;
        switch (layoutDirection) {
            case 3: {
                // Example: right 1000, viewSize 200, centerY 500 and viewPosition 400 give
                // distance 800 + 100 = 900.
                distance = (float)(right - viewSize) + Math.abs(centerY - viewPosition);
                break;
            }
            case 5: {
                distance = (float)(viewSize - left) + Math.abs(centerY - viewPosition);
                break;
            }
            case 48: {
                distance = (float)(bottom - viewPosition) + Math.abs(centerX - viewSize);
                break;
            }
            case 80: {
                distance = (float)(viewPosition - top) + Math.abs(centerX - viewSize);
                break;
            }
        }
        final int gravity2 = this.gravity;
        final float fraction;
        // Horizontal gravities normalize by the root's width and all others by its height.
        if (gravity2 != 3 && gravity2 != 5 && gravity2 != 8388611 && gravity2 != 8388613) {
            fraction = distance / sceneRoot.getHeight();
        }
        else {
            fraction = distance / sceneRoot.getWidth();
        }
        long duration;
        if ((duration = transition.getDuration()) < 0L) {
            // A negative duration means none was set, so 300 ms is assumed.
            duration = 300L;
        }
        // Example: duration 300, direction 1 and distance 900 over a width of 1000 give 300 / 3 ×
        // 0.9 = 90 ms.
        return Math.round(duration * direction / 3.0f * fraction);
    }
}
