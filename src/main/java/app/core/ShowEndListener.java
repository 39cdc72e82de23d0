package app.core;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Ends a growing WidthAnimation: the view is shown when it starts and gets back its natural
 * width when it ends.
 */
public final class ShowEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
        ((WidthAnimation) animation).view.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WidthAnimation wa = (WidthAnimation) animation;
        ViewGroup.LayoutParams params = wa.view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wa.view.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // a width animation runs once
    }
}
