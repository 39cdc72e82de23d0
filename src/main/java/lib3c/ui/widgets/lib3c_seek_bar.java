/*
 * Seek bar whose progress and thumb drawables are tinted with the accent color, or with a fixed
 * color in the layout editor. The two-argument constructor applies the android enabled attribute
 * again through setEnabled after the superclass has been built.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.core.Prefs;

/**
 * Seek bar that tints its progress and thumb drawables with the theme accent color
 */
public class lib3c_seek_bar extends AppCompatSeekBar {

    public lib3c_seek_bar(Context context) {
        this(context, null);
    }

    public lib3c_seek_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // A default of true keeps the seek bar enabled when the layout does not set the
            // attribute.
            boolean enabled = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "enabled", true);
            setEnabled(enabled);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void setProgressDrawable(Drawable drawable) {
        int color = this.isInEditMode() ? 0xFF33B5E5 : Prefs.getAccentColor();
        if (drawable != null) {
            // The tint is set on the drawable passed in before the superclass stores it, and a
            // null drawable passes straight through.
            drawable.setTint(color);
        }
        super.setProgressDrawable(drawable);
    }

    @Override
    public void setThumb(Drawable drawable) {
        if (drawable != null) {
            int color = this.isInEditMode() ? 0xFF33B5E5 : Prefs.getAccentColor();
            drawable.setTint(color);
        }
        super.setThumb(drawable);
    }
}
