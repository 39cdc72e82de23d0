package app.core;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshAnimation extends Animation {

    public final int mode;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public SwipeRefreshAnimation(SwipeRefreshLayout swipeRefreshLayout, int mode) {
        this.mode = mode;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public final void applyTransformation(float ratio, Transformation unused) {
        switch (mode) {
            case 0:
                // Mode 0 raises progress with ratio, and mode 1 lowers it from 1 to 0.
                swipeRefreshLayout.setAnimationProgress(ratio);
                break;
            case 1:
                swipeRefreshLayout.setAnimationProgress(1.0f - ratio);
                break;
            case 2:
                SwipeRefreshLayout layout = swipeRefreshLayout;

                boolean shrinkTrigger = layout.J;

                // endTarget is z, reduced by |y| when J is false. offset moves linearly from w to
                // endTarget; with w = 0, endTarget = 100 and ratio 0.5 it is 50.
                int endTarget = shrinkTrigger ? layout.z : layout.z - Math.abs(layout.y);
                int offset = layout.w + (int) ((endTarget - layout.w) * ratio);
                // The layout takes a relative shift, so the delta from the current top is passed.
                int delta = offset - layout.u.getTop();
                layout.setTargetOffsetTopAndBottom(delta);
                CircularProgressDrawable progress = layout.B;
                // The spinner's arrow shrinks from full size to nothing as ratio goes from 0 to 1.
                progress.setArrowScale(1.0f - ratio);
                break;
            case 3:
                swipeRefreshLayout.k(ratio);
                break;
            default:
                layout = swipeRefreshLayout;

                float originalScale = layout.x;
                // Progress goes from x down to 0. With x = 1 and ratio 0.25 it is 0.75.
                layout.setAnimationProgress(-originalScale * ratio + originalScale);
                layout.k(ratio);
                break;
        }
    }
}
