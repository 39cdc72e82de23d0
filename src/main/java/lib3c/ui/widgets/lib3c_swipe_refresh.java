/*
 * Tints the pull-to-refresh spinner from the theme color. Outside edit mode it sets three spinner
 * colors and a masked progress background, plus shadow colors on API 28 and later.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.Prefs;

public class lib3c_swipe_refresh extends SwipeRefreshLayout {
    public lib3c_swipe_refresh(Context context) {
        this(context, null);
    }

    public lib3c_swipe_refresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            boolean isLight = Prefs.isLightTheme();
            // set our color to correct theme
            int color = Prefs.getThemeColor();
            // Set the circle colors
            setColorSchemeColors(color, isLight?Color.BLACK:Color.WHITE, color);
            // translucent progress background color
            setProgressBackgroundColorSchemeColor(color & 0x80FFFFFF);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setOutlineAmbientShadowColor(isLight?0x80000000:0xFF00FF00);
                setOutlineSpotShadowColor(isLight?0x40000000:0xFF0000FF);
            }
        }
    }
}
