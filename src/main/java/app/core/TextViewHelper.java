package app.core;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Sets the text size of the AppCompatTextView it was made for.
 */
public class TextViewHelper {
    public final AppCompatTextView view;

    public TextViewHelper(AppCompatTextView view) {
        this.view = view;
    }

    public void setTextSize(int unit, float size) {
        view.setTextSize(unit, size);
    }
}
