package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view's height from its measured height to 0. kind 2 is the only use.
 */
public final class CollapseAnimation extends Animation {
    public final View view;
    public final int height;
    public final int kind;

    public CollapseAnimation(View view, int height, int kind) {
        this.view = view;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = interpolatedTime >= 1.0f ? 0 : (int) (height * (1.0f - interpolatedTime));
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
