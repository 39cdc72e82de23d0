package app.core;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Holds its own reference to the view so setTextSize can hand it to the static
 * AppCompatTextView.f.
 */
public final class AutoSizeTextViewHelper extends TextViewHelper {

    public final AppCompatTextView textView;

    public AutoSizeTextViewHelper(AppCompatTextView appCompatTextView) {
        super(appCompatTextView);
        this.textView = appCompatTextView;
    }

    @Override
    public final void setTextSize(int i, float f) {
        AppCompatTextView.f(this.textView, i, f);
    }
}
