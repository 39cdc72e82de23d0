package app.core;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshAccess;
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
                SwipeRefreshAccess.setAnimationProgress(swipeRefreshLayout, ratio);
                break;
            case 1:
                SwipeRefreshAccess.setAnimationProgress(swipeRefreshLayout, 1.0f - ratio);
                break;
            case 2:
                SwipeRefreshLayout layout = swipeRefreshLayout;

                boolean shrinkTrigger = SwipeRefreshAccess.usingCustomStart(layout);

                // endTarget is the end offset, reduced by |start offset| without a custom start. offset moves
                // linearly from mFrom to endTarget; with mFrom = 0, endTarget = 100 and ratio 0.5 it is 50.
                int endTarget = shrinkTrigger ? layout.getProgressViewEndOffset()
                        : layout.getProgressViewEndOffset() - Math.abs(layout.getProgressViewStartOffset());
                int offset = SwipeRefreshAccess.from(layout) + (int) ((endTarget - SwipeRefreshAccess.from(layout)) * ratio);
                // The layout takes a relative shift, so the delta from the current top is passed.
                int delta = offset - SwipeRefreshAccess.circleView(layout).getTop();
                SwipeRefreshAccess.setTargetOffsetTopAndBottom(layout, delta);
                CircularProgressDrawable progress = SwipeRefreshAccess.progress(layout);
                // The spinner's arrow shrinks from full size to nothing as ratio goes from 0 to 1.
                progress.setArrowScale(1.0f - ratio);
                break;
            case 3:
                SwipeRefreshAccess.moveToStart(swipeRefreshLayout, ratio);
                break;
            default:
                layout = swipeRefreshLayout;

                float originalScale = SwipeRefreshAccess.startingScale(layout);
                // Progress goes from the starting scale down to 0. With scale 1 and ratio 0.25 it is 0.75.
                SwipeRefreshAccess.setAnimationProgress(layout, -originalScale * ratio + originalScale);
                SwipeRefreshAccess.moveToStart(layout, ratio);
                break;
        }
    }
}
