package app.core;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Holds its own reference to the view so setLineHeight can call TextView's own setLineHeight on
 * it.
 */
public final class AutoSizeTextViewHelper extends TextViewHelper {

    public final AppCompatTextView textView;

    public AutoSizeTextViewHelper(AppCompatTextView appCompatTextView) {
        super(appCompatTextView);
        this.textView = appCompatTextView;
    }

    @Override
    public final void setLineHeight(int i, float f) {
        this.textView.setLineHeight(i, f);
    }
}
