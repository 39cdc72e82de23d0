/*
 * Plain LinearLayout subclass that adds no behavior, with three constructors that only forward to
 * the matching LinearLayout constructors.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class lib3c_search_item extends LinearLayout
{
    public lib3c_search_item(final Context context) {
        super(context);
    }
    
    public lib3c_search_item(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    public lib3c_search_item(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
