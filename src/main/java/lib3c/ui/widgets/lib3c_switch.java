/*
 * Styles a Switch with the app's theme color and text scale. It enforces a 48 dp minimum height
 * and adds 15 dp of extra vertical padding. Once checked, its track is tinted with the theme
 * color; unchecking clears the tint.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Switch;

import app.core.Prefs;

public class lib3c_switch extends Switch {
    /**
     * Constructor for code
     * @param context caller Context
     */
    public lib3c_switch(Context context) {
        this(context, null);
    }

    /**
     * Constructor for XML layouts
     * @param context caller Context
     * @param attrs given XML attributes
     */
    public lib3c_switch(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 48 dp converted to pixels, e.g. 96 px at density 2.
        int minHeight = (int) (48f * context.getResources().getDisplayMetrics().density);
        setMinHeight(minHeight);

        if (!isInEditMode()) {
            int color = Prefs.getThemeColor();
            ColorStateList list = ColorStateList.valueOf(color);
            setThumbTintList(list);
            setTextSize(Prefs.getTextScale() *0.7f);

            int pad = 0;
            if (attrs != null) {
                // Read as a plain int from the android namespace; 0 when absent.
                pad = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "padding", 0);
            }

            // Vertical padding is the XML padding plus 15 dp, e.g. pad 0 at density 2 gives 30 px
            // top and bottom, while left and right get pad alone.
            int padTop = pad+(int) (15 * getContext().getResources().getDisplayMetrics().density);
            setPadding(pad, padTop, pad, padTop);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        Drawable d = getTrackDrawable();
        if (d != null) {
            if (checked) {
                // The theme color is re-read on each check, so the tint follows the current theme;
                // MULTIPLY darkens the track by that color.
                d.setColorFilter(Prefs.getThemeColor(), PorterDuff.Mode.MULTIPLY);
            } else {
                d.setColorFilter(null);
            }
        }
    }

}
