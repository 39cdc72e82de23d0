package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An information text in a dialog: a themed text view that the dialog fills and sizes itself.
 */
public class lib3c_info extends lib3c_text_view {
    public lib3c_info(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
