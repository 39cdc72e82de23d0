package app.core;

import android.view.View;

/**
 * Shows which view has the keyboard focus by enlarging it slightly while focused.
 */
public final class FocusHighlighter implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1.0f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
