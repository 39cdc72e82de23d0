/*
 * Subclass of lib3c_browse_item that adds nothing beyond its two constructors, which pass straight
 * to the parent.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class lib3c_browse_preview extends lib3c_browse_item {

    public lib3c_browse_preview(Context context) {
        super(context);
    }

    public lib3c_browse_preview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
