package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for the main view's next layout (after a configuration change) and then shows the ads
 * again in the new layout. kind 0 is the only use.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AppBaseActivity activity;
    public final View view;
    public final int kind;

    public LayoutListener(AppBaseActivity activity, View view, int kind) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!activity.isFinishing()) {
            AppManagerState.startAds(activity);
        }
    }
}
