package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Keeps one icon, placed left of the text in landscape and above it otherwise.
 */
public class lib3c_oriented_button extends lib3c_button {
    public Drawable icon = null;

    /**
     * Constructs a new button.
     */
    public lib3c_oriented_button(Context ctx) {
        this(ctx, null);
    }

    /**
     * Constructs a new button.
     */
    public lib3c_oriented_button(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        // Save one of the icons to copy on screen rotation
        Drawable[] icons = getCompoundDrawables();
        // The left icon is preferred, then the top one. Right and bottom are ignored.
        if (icons[0] != null) {
            icon = icons[0];
        } else {
            icon = icons[1];
        }
        if (icon != null) {
            Configuration conf = ctx.getResources().getConfiguration();
            if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Set only 1 icon, left of the text in landscape
                super.setCompoundDrawables(icon, null, null, null);
            } else {
                // Set icon over text, usual in portrait
                super.setCompoundDrawables(null, icon, null, null);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The super calls bypass this class's override, so icon is not reassigned. When icon is
        // null, the portrait branch clears all drawables.
        if (icon != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Set only 1 icon, left of the text in landscape
            super.setCompoundDrawables(icon, null, null, null);
        } else {
            // Set icon over text, usual in portrait
            super.setCompoundDrawables(null, icon, null, null);
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);

        // Set to any of these, will adjust on rotations
        if (left != null) icon = left;
        else icon = top;
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        // start is treated like left, so the icon is later re-placed as left or top.
        super.setCompoundDrawablesRelative(start, top, end, bottom);

        // Set to any of these, will adjust on rotations
        if (start != null) icon = start;
        else icon = top;
    }
}
