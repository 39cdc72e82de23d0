package app.core;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Sizes a button dialog once its content is laid out: kind 5 keeps the dialog window within the
 * screen, wrapping its content when it fits.
 */
public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final ButtonDialogActivity activity;

    public GlobalLayoutCallback(int kind, ButtonDialogActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Window window = activity.getWindow();
        window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup container = ButtonDialogActivity.getDialogContainer(activity);
        if (container == null || activity.isFinishing()) return;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int maxWidth = metrics.widthPixels * 95 / 100;
        int maxHeight = metrics.heightPixels * 90 / 100;
        int width = container.getWidth() > maxWidth ? maxWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = container.getHeight() > maxHeight ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
    }
}
