/*
 * Button whose compound drawables are colored with a theme color and greyed out while the button
 * is disabled, and whose text also turns grey when disabled. applyAttributes, run by both
 * constructors, takes the theme color from preferences, reads the four android drawable attributes
 * as resource ids and loads them through the int setters. Those setters keep the ids in
 * drawableIds so setThemeColor can reload them in a new color. Each overridden setter that takes
 * Drawable objects ends in tintCompoundDrawables, which applies or removes the grey filter to
 * match the enabled state.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.core.DrawableFactory;
import app.core.Prefs;
import app.core.HueDrawableCache;
import app.core.DrawableUtils;

/**
 * Button that tints its compound drawables with the theme color
 * and greys them out when disabled
 */
public class lib3c_raw_button extends AppCompatButton {

    /**
     * Holds the accent color when theming is on, otherwise 0, and 0 selects the untinted loading
     * path.
     */
    public int themeColor;
    /**
     * Resource ids in start, top, end, bottom order, or null when none came from attributes or an
     * int setter.
     */
    public int[] drawableIds;

    /**
     * @see android.view.View#View(Context)
     */
    public lib3c_raw_button(Context context) {
        super(context);
        
        applyAttributes(null);
    }

    /**
     * @see android.view.View#View(Context, AttributeSet)
     */
    public lib3c_raw_button(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        applyAttributes(attrs);
    }

    /**
     * Runs after the superclass constructor, and the theme color is set before the drawables are
     * loaded because the int setters read it to choose a tinting path.
     */
    public final void applyAttributes(AttributeSet attrs) {
        if (!this.isInEditMode() && Prefs.isThemeEnabled())
            themeColor = Prefs.getAccentColor();

        if (attrs != null) {
            drawableIds = new int[4];

            // Only literal resource references are read: a value such as "@12345" parses to id
            // 12345, while a non-numeric value throws and leaves that slot at 0.
            String drawableString = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableStart");
            if (drawableString != null && drawableString.startsWith("@")) {
                try {
                    drawableIds[0] = Integer.parseInt(drawableString.substring(1));
                } catch (NumberFormatException ignored) {
                }
            }

            drawableString = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableTop");
            if (drawableString != null && drawableString.startsWith("@")) {
                try {
                    drawableIds[1] = Integer.parseInt(drawableString.substring(1));
                } catch (NumberFormatException ignored) {
                }
            }

            drawableString = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableEnd");
            if (drawableString != null && drawableString.startsWith("@")) {
                try {
                    drawableIds[2] = Integer.parseInt(drawableString.substring(1));
                } catch (NumberFormatException ignored) {
                }
            }

            drawableString = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableBottom");
            if (drawableString != null && drawableString.startsWith("@")) {
                try {
                    drawableIds[3] = Integer.parseInt(drawableString.substring(1));
                } catch (NumberFormatException ignored) {
                }
            }

            // When no ids are found the array is dropped, so setThemeColor later reuses whatever
            // drawables are currently set.
            if (drawableIds[0] != 0 || drawableIds[1] != 0 || drawableIds[2] != 0 || drawableIds[3] != 0)
                setCompoundDrawablesRelativeWithIntrinsicBounds(drawableIds[0], drawableIds[1], drawableIds[2], drawableIds[3]);
            else
                drawableIds = null;
        }

        // Set color state list: grey when disabled
        int[] colors = new int[] {
                0xFF888888,
                getTextColors().getDefaultColor(),
        };
        // The enabled color is the default of the text colors from the layout or style, and the
        // disabled entry comes first because the first matching state spec wins.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, new int[]{0},
                },
                colors
        );
        // This is the ColorStateList overload, so the int override below does not wrap the list a
        // second time.
        this.setTextColor(colorStateList);
        this.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    /**
     * Applies the filter to all four relative slots and ends with the superclass setter, because
     * the overridden setters call back into this method and would loop.
     */
    public final void tintCompoundDrawables(boolean enabled) {
        // Get the compound drawables
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (int i = 0, drawablesLength = drawables.length; i < drawablesLength; i++) {
            Drawable drawable = drawables[i];
            if (drawable == null)
                continue;
            // mutate gives this drawable its own state, so the filter does not spread to other
            // drawables loaded from the same resource.
            drawable = drawable.mutate();
            // When disabled, SRC_ATOP paints the opaque pixels flat grey on dark themes that
            // support tinting, while MULTIPLY darkens the existing colors otherwise, and enabling
            // removes the filter.
            if (enabled) {
                // Normal
                drawable.setColorFilter(null);
            } else {
                // Grey
                drawable.setColorFilter(0xFF888888, Prefs.isDarkTheme() && Prefs.supportsTinting() ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
            }
            drawables[i] = drawable;
        }
        super.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        /*
         * Empty the values
         */
        super.setCompoundDrawables(null, null, null, null);       
    }

    @Override
    public void setCompoundDrawables(
            Drawable left,
            Drawable top, Drawable right, Drawable bottom) {
        // Now set the drawables 
        super.setCompoundDrawables(left, top, right, bottom);
        // Re-tinting after each change keeps new drawables in step with the current enabled state.
        tintCompoundDrawables(isEnabled());
    }

    @Override
    public void setCompoundDrawablesRelative(
            Drawable start,
            Drawable top, Drawable end, Drawable bottom) {
        // Now set the drawables 
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        tintCompoundDrawables(isEnabled());
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(
            int start,
            int top, int end, int bottom) {
       // The ids are recorded before loading so setThemeColor can reload the same resources later.
       drawableIds = new int[] { start, top, end, bottom};

        if (themeColor != 0) {
            final Drawable[] drawables = new Drawable[4];
            // The tint path and the hue cache each take the resource id and the theme color, and
            // any slot with id 0 stays null.
            if (Prefs.supportsTinting()) {
                if (start != 0)
                    drawables[0] = DrawableFactory.getTintedDrawable(getContext(), start, themeColor);
                if (top != 0)
                    drawables[1] = DrawableFactory.getTintedDrawable(getContext(), top, themeColor);
                if (end != 0)
                    drawables[2] = DrawableFactory.getTintedDrawable(getContext(), end, themeColor);
                if (bottom != 0)
                    drawables[3] = DrawableFactory.getTintedDrawable(getContext(), bottom, themeColor);
            } else {
                if (start != 0)
                    drawables[0] = HueDrawableCache.getHueDrawable(getContext(), start, themeColor);
                if (top != 0)
                    drawables[1] = HueDrawableCache.getHueDrawable(getContext(), top, themeColor);
                if (end != 0)
                    drawables[2] = HueDrawableCache.getHueDrawable(getContext(), end, themeColor);
                if (bottom != 0)
                    drawables[3] = HueDrawableCache.getHueDrawable(getContext(), bottom, themeColor);
            }

            // Now set the tinted drawables 
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        } else {
            // non-tint version, drawables that fail to load stay empty
            final Drawable[] drawables = new Drawable[4];
            // Each load is guarded on its own, so one missing resource leaves only its own slot
            // empty.
            if (start != 0) {
                try {
                    drawables[0] = getContext().getDrawable(start);
                } catch (Exception ignored) {
                }
            }
            if (top != 0) {
                try {
                    drawables[1] = getContext().getDrawable(top);
                } catch (Exception ignored) {
                }
            }
            if (end != 0) {
                try {
                    drawables[2] = getContext().getDrawable(end);
                } catch (Exception ignored) {
                }
            }
            if (bottom != 0) {
                try {
                    drawables[3] = getContext().getDrawable(bottom);
                } catch (Exception ignored) {
                }
            }

            // Now set the drawables 
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // Left and right are stored and applied as start and end, so in right-to-left layouts they
        // change sides.
        drawableIds = new int[] { left, top, right, bottom};

        // Unlike the relative variant, this one also checks edit mode before using the theme
        // color.
        if (!isInEditMode() && themeColor != 0) {
            final Drawable[] drawables = new Drawable[4];
            if (Prefs.supportsTinting()) {
                if (left != 0)
                    drawables[0] = DrawableFactory.getTintedDrawable(getContext(), left, themeColor);
                if (top != 0)
                    drawables[1] = DrawableFactory.getTintedDrawable(getContext(), top, themeColor);
                if (right != 0)
                    drawables[2] = DrawableFactory.getTintedDrawable(getContext(), right, themeColor);
                if (bottom != 0)
                    drawables[3] = DrawableFactory.getTintedDrawable(getContext(), bottom, themeColor);
            } else {
                if (left != 0)
                    drawables[0] = HueDrawableCache.getHueDrawable(getContext(), left, themeColor);
                if (top != 0)
                    drawables[1] = HueDrawableCache.getHueDrawable(getContext(), top, themeColor);
                if (right != 0)
                    drawables[2] = HueDrawableCache.getHueDrawable(getContext(), right, themeColor);
                if (bottom != 0)
                    drawables[3] = HueDrawableCache.getHueDrawable(getContext(), bottom, themeColor);
            }

            // Now set the tinted drawables 
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        } else {
            // non-tint version, drawables that fail to load stay empty
            final Drawable[] drawables = new Drawable[4];
            if (left != 0) {
                try {
                    drawables[0] = getContext().getDrawable(left);
                } catch (Exception ignored) {
                }
            }
            if (top != 0) {
                try {
                    drawables[1] = getContext().getDrawable(top);
                } catch (Exception ignored) {
                }
            }
            if (right != 0) {
                try {
                    drawables[2] = getContext().getDrawable(right);
                } catch (Exception ignored) {
                }
            }
            if (bottom != 0) {
                try {
                    drawables[3] = getContext().getDrawable(bottom);
                } catch (Exception ignored) {
                }
            }

            // Now set the drawables 
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The superclass runs first so the view already holds the new state when the filter is
        // applied.
        tintCompoundDrawables(enabled);
    }

    /**
     * Set the text color of button
     *
     * @param color enabled text color
     *
     * @see android.widget.TextView#setTextColor(int)
     */

    @SuppressWarnings("unused")
    @Override
    public void setTextColor(int color) {
        // Set color state list: grey when disabled
        int[] colors = new int[] {
                0xFF888888,
                color,
        };
        // This is the same two-state list as in applyAttributes, so any color a caller passes
        // turns grey while disabled.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, new int[]{0},
                },
                colors
        );
        super.setTextColor(colorStateList);
    }

    /**
     * Reloading from the stored ids picks the loading path that matches the new color, and a color
     * of 0 loads the drawables untinted.
     */
    public void setThemeColor(int color) {
        themeColor = color;

        if (drawableIds != null)
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawableIds[0], drawableIds[1], drawableIds[2], drawableIds[3]);
        else {
            // getCompoundDrawables returns left, top, right, bottom, which are passed on as start,
            // top, end, bottom, and they are set again without being recolored with the new theme
            // color.
            Drawable[] drawables = getCompoundDrawables();
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }
}
