/*
 * LinearLayout subclass with both standard view constructors, adding setters for progress given as
 * sent and total longs, a file name and a size; setSize treats -2 and -1 as separate cases.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class lib3c_browse_sized extends LinearLayout {

    public lib3c_browse_sized(Context context) {
        super(context);
    }
    
    public lib3c_browse_sized(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    @Override
    public void setBackgroundColor(int color) {
        throw null;
    }
    
    /**
     * Before anything else, sent is divided by 32 until it fits in an int; 5,000,000,000 becomes
     * 156,250,000 after one division.
     */
    public void setProgress(long sent, long total) {
        // scale the value down until it fits in an int
        for (; sent > Integer.MAX_VALUE; sent /= 32L) {}
        throw null;
    }
    
    public void setFileName(String fileName) {
        throw null;
    }
    
    public void setSize(long size) {
        if (size == -2L) {
            throw null;
        }
        if (size == -1L) {
            throw null;
        }
        throw null;
    }
}
