package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ccc71.am.R;

import lib3c.lib3c_root;

/**
 * The custom view used to show the bordered images
 */ 
public class lib3c_bordered_image extends FrameLayout {
	/**
	 * Nine copies of one drawable: only centerImage takes the tint color, the other eight take the
	 * outline color.
	 */
	public final ImageView centerImage;
	public final ImageView leftImage;
	public final ImageView rightImage;
	public final ImageView topImage;
	public final ImageView bottomImage;
	public final ImageView topLeftImage;
	public final ImageView topRightImage;
	public final ImageView bottomLeftImage;
	public final ImageView bottomRightImage;

	/**
	 * Constructor to use when creating the view directly in the code
	 * @param context the current context
	 */
	public lib3c_bordered_image (@NonNull final Context context) {
		this(context, null);
	}

	/**
	 * With null attrs the view shows the loading drawable, tinted black in light mode and white
	 * otherwise.
	 */
	public lib3c_bordered_image (@NonNull final Context context , @Nullable final AttributeSet attrs) {
		super(context, attrs);

		// Inflate the layout with the style for your image.
		final View result = View.inflate(context, R.layout.lib3c_bordered_image, this);

		// Store objects for easy access
		centerImage = result.findViewById(R.id.tv_center);
		leftImage = result.findViewById(R.id.tv_left);
		rightImage = result.findViewById(R.id.tv_right);
		topImage = result.findViewById(R.id.tv_top);
		bottomImage = result.findViewById(R.id.tv_bottom);
		topLeftImage = result.findViewById(R.id.tv_top_left_text);
		topRightImage = result.findViewById(R.id.tv_top_right_text);
		bottomLeftImage = result.findViewById(R.id.tv_bottom_left_text);
		bottomRightImage = result.findViewById(R.id.tv_bottom_right_text);

		// pick the outline color from the current UI mode
		final boolean lightMode = (lib3c_root.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;

		// Translucent outline (alpha 0x88) that is white in light mode and black otherwise. An
		// undefined night mode does not count as light, so it gets the black outline.
		setOutlineColor(lightMode ? 0x88ffffff : 0x88000000);

		// if there's an attributeSet, parse it
		if (attrs != null) {
			// android:src, 0 if not set
			int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","src",0);
			// Set the image to the imageView
			setImageResource(resId);

			// set the tint color
			final int tint = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","color", Color.TRANSPARENT);
			// A missing android:color gives Color.TRANSPARENT. Under MULTIPLY an alpha of 0 makes
			// the center copy fully transparent.
			setTintColor(tint);
		} else {
			// Set the default loading image, and the default tint by UI mode
			setImageResource(R.drawable.loading);
			setTintColor((lightMode) ? Color.BLACK : Color.WHITE);
		}
	}

	/**
	 * Set the image resource
	 * @param drawableId The ID to set on the image
	 */
	public void setImageResource(final int drawableId) {
		// All nine copies get the same id. A missing android:src arrives here as 0, which leaves
		// every ImageView without a drawable.
		centerImage.setImageResource(drawableId);
		leftImage.setImageResource(drawableId);
		rightImage.setImageResource(drawableId);
		topImage.setImageResource(drawableId);
		bottomImage.setImageResource(drawableId);
		topLeftImage.setImageResource(drawableId);
		topRightImage.setImageResource(drawableId);
		bottomLeftImage.setImageResource(drawableId);
		bottomRightImage.setImageResource(drawableId);
	}

	/**
	 * Set the color of the stroke
	 * @param strokeColor The color to tint the image with 
	 */
	public void setOutlineColor(@ColorInt final int strokeColor) {
		setTintColor(leftImage, strokeColor);
		setTintColor(leftImage, strokeColor);
		setTintColor(rightImage, strokeColor);
		setTintColor(topImage, strokeColor);
		setTintColor(bottomImage, strokeColor);
		setTintColor(topLeftImage, strokeColor);
		setTintColor(topRightImage, strokeColor);
		setTintColor(bottomLeftImage, strokeColor);
		setTintColor(bottomRightImage, strokeColor);
	}

	/**
	 * Set the color of the image
	 * @param tint The color to tint the image with 
	 */
	public void setTintColor(@ColorInt final int tint) {
		// Only the center copy changes; the outline copies keep the color from setOutlineColor.
		setTintColor(centerImage, tint);
	}
	
	/**
	 * Each call replaces the image's previous tint mode and tint list.
	 */
	@SuppressLint("RestrictedApi")
	public void setTintColor(@NonNull final ImageView image, @ColorInt final int tint) {
		// MULTIPLY scales each pixel of the drawable by the tint, so white areas take the tint
		// color and transparent areas stay transparent.
		image.setImageTintMode(PorterDuff.Mode.MULTIPLY);
		// A single entry with an empty state set matches every state, so the tint is the same
		// whether the view is pressed, disabled or otherwise.
		image.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{tint}));
	}
}
