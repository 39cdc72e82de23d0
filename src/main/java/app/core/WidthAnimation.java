package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from zero to its width (mode 0) or shrinks it from its width to zero (mode 1).
 */
public final class WidthAnimation extends Animation {
    public final View view;
    public final int width;
    public final int mode;

    public WidthAnimation(View view, int width, int mode) {
        this.view = view;
        this.width = width;
        this.mode = mode;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float fraction = mode == 0 ? interpolatedTime : 1f - interpolatedTime;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (width * fraction);
        view.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
