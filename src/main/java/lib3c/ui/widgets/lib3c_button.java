/*
 * Extends lib3c_raw_button so that preference-driven text size, background style, padding and
 * contrast are applied once at construction. While the hide-drawables preference is on and the
 * button has non-empty text, it removes any compound drawables. The hideDrawables flag ties the
 * two parts together: setText raises or clears it, and every compound-drawable setter checks it
 * together with the preference before it lets drawables through.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import app.core.AndroidUtils;
import app.core.Prefs;
import app.core.ThemeUtils;

public class lib3c_button extends lib3c_raw_button {
	/**
	 * No initializer here, so the value setText assigns during super construction is kept.
	 */
	public boolean hideDrawables;

	public lib3c_button(Context context) {
		this(context, null);
	}
	
	@SuppressLint("RestrictedApi")
	public lib3c_button(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (!isInEditMode() && Prefs.shouldHideDrawables(context) && getText() != null && getText().length() != 0) {
            hideDrawables = true;
			super.setCompoundDrawables(null, null, null, null);
		}
		
		// The scaled size is applied only when XML gives no android:textSize, so an explicit size
		// is kept; in edit mode a fixed scale of 16 stands in for the preference.
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android","textSize") == null) {
			if (isInEditMode()) setTextSize(16.0f * 0.7f);
			else setTextSize(Prefs.getTextScale() * 0.7f);
		}

		// Staying at -1 in edit mode skips the whole style block below.
		int bindex = -1;
		if (!isInEditMode()) bindex = ThemeUtils.getButtonStyleIndex(context);

		if (bindex >= 0) {
			// 0 means no background
			if (bindex == 0) setBackgroundColor(Color.TRANSPARENT);
			else {
				// based on the theme, override the default background
				setBackgroundResource(ThemeUtils.BUTTON_BACKGROUNDS[bindex - 1]);
				// for some of these backgrounds allow tinting
				if (bindex >= 13 && bindex <= 14) {
					// Only styles 13 and 14 get the accent color multiplied over their background.
					setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
					setSupportBackgroundTintList(ColorStateList.valueOf(Prefs.getAccentColor()));
				}
			}

			// based on the device density, override the default padding
			float density = getContext().getResources().getDisplayMetrics().density;
            // Example at density 2.0: style 3 gives vertical padding 16 px and horizontal padding
            // 20 px, while style 15 gives a horizontal padding of 30 px; the casts truncate any
            // fraction.
            boolean l = bindex < 15;
            int vPadding = (int) (8.0f * density);
            int hPadding = (int) ((l ? 10 : 15) * density);
			setPadding(hPadding, vPadding, hPadding, vPadding);
			// even style indexes use a light background
            l = (bindex - 1) % 2 != 0;
			// prevent low contrast
			if (l == Prefs.isDarkTheme()) {
				// invert text color
				if (l) setTextColor(AndroidUtils.getColorCompat(getContext(), android.R.color.primary_text_light));
				else setTextColor(AndroidUtils.getColorCompat(getContext(), android.R.color.primary_text_dark));
			}
		}
	}

    /**
     * Each drawable setter below clears all four drawables while text hides them. Both the
     * relative and the absolute setters clear through setCompoundDrawables.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (!isInEditMode() && Prefs.shouldHideDrawables(getContext()) && hideDrawables)
            super.setCompoundDrawables(null, null, null, null);
        else super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        if (!isInEditMode() && Prefs.shouldHideDrawables(getContext()) && hideDrawables)
            super.setCompoundDrawables(null, null, null, null);
        else super.setCompoundDrawablesRelative(start, top, end, bottom);
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        if (!isInEditMode() && Prefs.shouldHideDrawables(getContext()) && hideDrawables)
            super.setCompoundDrawables(null, null, null, null);
        else super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        if (!isInEditMode() && Prefs.shouldHideDrawables(getContext()) && hideDrawables)
            super.setCompoundDrawables(null, null, null, null);
        else super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (!isInEditMode() && Prefs.shouldHideDrawables(getContext()) && hideDrawables)
            super.setCompoundDrawables(null, null, null, null);
        else super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (!isInEditMode() && Prefs.shouldHideDrawables(getContext()) && hideDrawables)
            super.setCompoundDrawables(null, null, null, null);
        else super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The text is stored first, so the drawable check below sees the new value.
        super.setText(text, type);

        // Null or empty text, or the preference being off, resets the flag, so later drawable
        // setters work normally again.
        if (!isInEditMode() && Prefs.shouldHideDrawables(getContext()) && text != null && text.length() != 0) {
            hideDrawables = true;
            super.setCompoundDrawables(null, null, null, null);
        }
        else hideDrawables = false;
    }
}
