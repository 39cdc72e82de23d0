package app.core;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Sets the line height of the AppCompatTextView it was made for.
 */
public class TextViewHelper {
    public final AppCompatTextView view;

    public TextViewHelper(AppCompatTextView view) {
        this.view = view;
    }

    public void setLineHeight(int unit, float height) {
        view.setLineHeight(unit, height);
    }
}
