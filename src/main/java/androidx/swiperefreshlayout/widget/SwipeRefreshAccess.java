// Reaches members the library keeps package-private for the app's copies in app.core.
package androidx.swiperefreshlayout.widget;

import android.view.View;

public final class SwipeRefreshAccess {

    private SwipeRefreshAccess() {
    }

    public static void setAnimationProgress(SwipeRefreshLayout layout, float progress) {
        layout.setAnimationProgress(progress);
    }

    public static boolean usingCustomStart(SwipeRefreshLayout layout) {
        return layout.mUsingCustomStart;
    }

    public static int from(SwipeRefreshLayout layout) {
        return layout.mFrom;
    }

    public static View circleView(SwipeRefreshLayout layout) {
        return layout.mCircleView;
    }

    public static void setTargetOffsetTopAndBottom(SwipeRefreshLayout layout, int offset) {
        layout.setTargetOffsetTopAndBottom(offset);
    }

    public static CircularProgressDrawable progress(SwipeRefreshLayout layout) {
        return layout.mProgress;
    }

    public static float startingScale(SwipeRefreshLayout layout) {
        return layout.mStartingScale;
    }

    public static void moveToStart(SwipeRefreshLayout layout, float interpolatedTime) {
        layout.moveToStart(interpolatedTime);
    }
}
