package app.core;

import android.view.View;
import android.widget.TextView;

import lib3c.ui.widgets.lib3c_text_view;

/**
 * Sets a text view's ellipsized text again once the view has a width, then removes itself.
 */
public final class TextLayoutListener implements View.OnLayoutChangeListener {
    public final lib3c_text_view view;
    public final CharSequence text;
    public final int maxLines;
    public final TextView.BufferType type;

    public TextLayoutListener(lib3c_text_view view, CharSequence text, int maxLines, TextView.BufferType type) {
        this.view = view;
        this.text = text;
        this.maxLines = maxLines;
        this.type = type;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = Math.max(0, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        if (width == 0) return;
        view.removeOnLayoutChangeListener(this);
        view.setEllipsizedText(text, maxLines, width, type);
    }
}
