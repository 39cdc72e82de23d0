/*
 * Radio button whose text size is fixed at 70 percent of the app's base size and whose button
 * drawable is tinted by a two-state color list. setTextSize is blocked so layouts and styles
 * cannot change the size, and the constructors go through setTextSizeInternal instead. The tint is
 * the accent color, or black or white when text color is overridden, and grey while disabled.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.core.Prefs;

/**
 * Radio button that tints its button drawable with the theme accent color
 * and uses a fixed text size
 */
public class lib3c_radio_button extends AppCompatRadioButton {

    @Override
    public void setTextSize(float size) {
        // Text size changes from outside are ignored, use setTextSizeInternal instead
    }

    @SuppressWarnings("WeakerAccess")
    public void setTextSizeInternal(float size) {
        // This is the only path that reaches the real TextView size setter.
        super.setTextSize(size);
    }

    public lib3c_radio_button(Context context) {
        this(context, null);
    }

    @SuppressLint("PrivateResource")
    @SuppressWarnings({"WeakerAccess", "RestrictedApi"})
    public lib3c_radio_button(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sz = Prefs.getBaseTextSize();
        // A base size of 20 gives 14.
        setTextSizeInternal(sz * 0.7f);
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @SuppressLint("PrivateResource")
    public lib3c_radio_button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float sz = Prefs.getBaseTextSize();
        setTextSizeInternal(sz * 0.7f);
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setButtonDrawable(Drawable drawable) {
        int color = this.isInEditMode() ? 0xFF33B5E5 : Prefs.getAccentColor();
        if (Prefs.isTextColorOverridden()) {
            color = Prefs.isDarkTheme() ? Color.BLACK : Color.WHITE;
        }
        // The first matching entry wins, so the disabled state is listed first and the second
        // entry covers every other state.
        ColorStateList colors = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, new int[]{0},
                },
                new int[]{
                        0xFF888888,
                        color
                }
        );
        // A null drawable, which removes the button, is passed on untinted.
        if (drawable != null) {
            drawable.setTintList(colors);
        }
        super.setButtonDrawable(drawable);
    }
}
