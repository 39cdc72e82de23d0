/*
 * Bold title view whose size is fixed at construction to 1.2 times the preferred text size, or 16
 * in the layout editor; setTextSize is overridden to do nothing, so later calls cannot change it.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.Prefs;

public class lib3c_title extends AppCompatTextView {
    public lib3c_title(Context context) {
        this(context, null);
    }

    public lib3c_title(Context context, AttributeSet attrSet) {
        super(context, attrSet);

        if (!isInEditMode()) {
            super.setTextSize(Prefs.getDefaultTextSize() * 1.2f);
        } else {
            super.setTextSize(16);
        }
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        setEnabled(isEnabled());
    }

    @Override
    public void setTextSize(float size) {
        // NO-OP
    }
}
