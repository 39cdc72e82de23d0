package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ccc71.am.R;

import lib3c.lib3c_root;

/**
 * The custom view used to show the bordered text
 */ 
public class lib3c_bordered_text extends FrameLayout {

	/**
	 * Nine TextViews always hold the same text and size. Only centerText takes the text color; the
	 * other eight take the outline color.
	 */
	public final TextView centerText;
	public final TextView leftText;
	public final TextView rightText;
	public final TextView topText;
	public final TextView bottomText;
	public final TextView topLeftText;
	public final TextView topRightText;
	public final TextView bottomLeftText;
	public final TextView bottomRightText;

	/**
	 * Constructor to use when creating the view directly in the code
	 * 
	 * @param context the current context
	 */
	public lib3c_bordered_text (@NonNull final Context context) {
		this(context, null);
	}

	/**
	 * Constructor to use when creating via XML
	 * @param context the context
	 * @param attrs the attributes of the XML tag that is inflating the view
	 */
	public lib3c_bordered_text (@NonNull final Context context , @Nullable final AttributeSet attrs) {
		super(context, attrs);

		// Inflate the layout with the style for your text.
		final View result = View.inflate(context, R.layout.lib3c_bordered_text, this);

		// Store objects for easy access
		centerText = result.findViewById(R.id.tv_center);
		leftText = result.findViewById(R.id.tv_left);
		rightText = result.findViewById(R.id.tv_right);
		topText = result.findViewById(R.id.tv_top);
		bottomText = result.findViewById(R.id.tv_bottom);
		topLeftText = result.findViewById(R.id.tv_top_left_text);
		topRightText = result.findViewById(R.id.tv_top_right_text);
		bottomLeftText = result.findViewById(R.id.tv_bottom_left_text);
		bottomRightText = result.findViewById(R.id.tv_bottom_right_text);
		
		// pick the outline color from the current UI mode
		boolean lightMode = false;
		// The layout preview cannot use the app context, so in edit mode lightMode stays false and
		// the preview gets the black outline.
		if (!isInEditMode()) {
			lightMode = (lib3c_root.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
		}

		// Translucent outline (alpha 0x88), white in light mode and black in night or undefined
		// mode.
		final int strokeColor = (lightMode) ? 0x88ffffff : 0x88000000;
		// The eight outline views only; centerText gets its color from setTextColor.
		leftText.setTextColor(strokeColor);
		rightText.setTextColor(strokeColor);
		topText.setTextColor(strokeColor);
		bottomText.setTextColor(strokeColor);
		topLeftText.setTextColor(strokeColor);
		topRightText.setTextColor(strokeColor);
		bottomLeftText.setTextColor(strokeColor);
		bottomRightText.setTextColor(strokeColor);

		// if there's an attributeSet, parse it
		if (attrs != null) {
			// android:text, 0 if not set
			int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","text",0);
			// set the new text to the textViews
			setText(resId);
			
			// set the text color
			final int tint = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","textColor", Color.TRANSPARENT);
			// A missing android:textColor gives Color.TRANSPARENT, so the center text is invisible
			// unless a color is given.
			setTextColor(tint);

			// This view's own layout_gravity is copied to every child, and a missing value gives
			// NO_GRAVITY. Each child's layout params must be FrameLayout.LayoutParams, or the
			// casts below throw ClassCastException.
			final int gravity = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","layout_gravity", Gravity.NO_GRAVITY);

			// set gravity to params
			((LayoutParams)centerText.getLayoutParams()).gravity = gravity;
			((LayoutParams)leftText.getLayoutParams()).gravity = gravity;
			((LayoutParams)rightText.getLayoutParams()).gravity = gravity;
			((LayoutParams)topText.getLayoutParams()).gravity = gravity;
			((LayoutParams)bottomText.getLayoutParams()).gravity = gravity;
			((LayoutParams)topLeftText.getLayoutParams()).gravity = gravity;
			((LayoutParams)topRightText.getLayoutParams()).gravity = gravity;
			((LayoutParams)bottomLeftText.getLayoutParams()).gravity = gravity;
			((LayoutParams)bottomRightText.getLayoutParams()).gravity = gravity;
		}
	}
	
	/**
	 * Does nothing.
	 * 
	 * @param drawableId asset to display
	 */
	public void setDrawable(final int drawableId) {
	}
	
	/**
	 * Set the strokes color
	 * @param strokeColor the color of the outline texts
	 */
	public void setOutlineColor(@ColorInt int strokeColor) {
		leftText.setTextColor(strokeColor);
		rightText.setTextColor(strokeColor);
		topText.setTextColor(strokeColor);
		bottomText.setTextColor(strokeColor);
		topLeftText.setTextColor(strokeColor);
		topRightText.setTextColor(strokeColor);
		bottomLeftText.setTextColor(strokeColor);
		bottomRightText.setTextColor(strokeColor);
	}
	
	/**
	 * Set a new text based on a resource id
	 * @param resId resource ID to retrieve the text from 
	 */
	public void setText(@StringRes final int resId) {
		// Resource id 0 means no text; getString(0) would throw Resources.NotFoundException, so it
		// maps to an empty string. A missing android:text arrives here as 0.
		if (resId != 0) {
			setText(getContext().getString(resId));
		}
		else {
			setText("");
		}
	}
	
	/**
	 * Sets a new text in the textViews
	 * @param text the new value to display
	 */
	public void setText(@NonNull final CharSequence text) {
		// Every copy gets the same text, so changing only some would leave the outline showing
		// different text from the center.
		centerText.setText(text);
		leftText.setText(text);
		rightText.setText(text);
		topText.setText(text);
		bottomText.setText(text);
		topLeftText.setText(text);
		topRightText.setText(text);
		bottomLeftText.setText(text);
		bottomRightText.setText(text);
	}
	
	/**
	 * Sets a new color for the text
	 * @param textColor the new color to use for the text
	 */
	public void setTextColor(@ColorInt final int textColor) {
		// Only the center text; use setOutlineColor for the other eight.
		centerText.setTextColor(textColor);
	}
	
	/**
	 * Set the size of the text
	 * 
	 * @param size the size of the text in SP
	 */
	public void setTextSize(final float size) {
		// The value is in SP, as TextView.setTextSize(float) takes it, and all nine copies get the
		// same size.
		centerText.setTextSize(size);
		leftText.setTextSize(size);
		rightText.setTextSize(size);
		topText.setTextSize(size);
		bottomText.setTextSize(size);
		topLeftText.setTextSize(size);
		topRightText.setTextSize(size);
		bottomLeftText.setTextSize(size);
		bottomRightText.setTextSize(size);
	}
}
