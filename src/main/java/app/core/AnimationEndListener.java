/*
 * Hides its view by setting it to GONE once the animation ends. The start and repeat callbacks
 * only read the mode and change nothing.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final int mode;
    public final View view;

    private final void noOpEnd(Animation animation) {
    }

    private final void noOpRepeat(Animation animation) {
    }

    private final void noOpStart(Animation animation) {
    }

    private final void noOpStartAlt(Animation animation) {
    }

    public AnimationEndListener(View view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        int mode = this.mode;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Mode 0 casts the view to LinearLayout before hiding it, so a different view type with
        // mode 0 fails with ClassCastException. Every other mode hides the view as given.
        switch (this.mode) {
            case 0:
                ((LinearLayout) this.view).setVisibility(View.GONE);
                return;
            default:
                this.view.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        int mode = this.mode;
    }
}
