/*
 * Turns a check box into a tri-state control, where getState returns true, false or null for
 * indeterminate. toggle cycles unchecked, checked, indeterminate (when allowed) and back to
 * unchecked. Each real change reaches the listener through notifyStateChanged, which a flag guards
 * against re-entry and also mutes during state restore. The indeterminate flag adds a custom
 * drawable state and survives save and restore. The text size is fixed by the constructors, since
 * the public setter is ignored.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.core.Arrays2;
import app.core.CheckBoxListener;
import app.core.Prefs;
import app.core.StyleableAttrs;

import ccc71.am.R;

import lib3c.ui.widgets.data.lib3c_check_box_state;

public class lib3c_check_box extends AppCompatCheckBox {
	public static final int[] INDETERMINATE_STATE = { R.attr.state_indeterminate };
	
	/**
	 * Set while the listener runs and during super restore, so nested state changes do not notify
	 * again.
	 */
	public transient boolean notifying;
	
	/**
	 * While true, getState reports null whatever isChecked returns.
	 */
	public boolean indeterminate;
	public transient CheckBoxListener stateListener;

    public boolean allowIndeterminate;
	public boolean preventTouch = false;

	@SuppressLint("PrivateResource")
	public lib3c_check_box(Context context) {
		super(context);

		// super is called because this class's own setTextSize override ignores its argument.
		super.setTextSize(Prefs.getTextScale() * 0.7f);
		setTypeface(Typeface.DEFAULT, 0);

		initAppearance(context, null);
	}

	@SuppressLint("PrivateResource")
	public lib3c_check_box(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (isInEditMode()) super.setTextSize(16 * 0.7f);
		else super.setTextSize(Prefs.getTextScale() * 0.7f);
		setTypeface(Typeface.DEFAULT, 0);

		initAppearance(context, attrs);
	}

	@SuppressLint("PrivateResource")
	public lib3c_check_box(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		super.setTextSize(Prefs.getTextScale() * 0.7f);
		setTypeface(Typeface.DEFAULT, 0);

		initAppearance(context, attrs);
	}

	public final void initAppearance(Context context, AttributeSet attrs) {
		final Context wrapper = getContext();

		// ColorStateList takes the first matching entry, so disabled wins over indeterminate,
		// which wins over checked; the wildcard catches the rest.
		int[][] states = new int[][] {
				new int[] { -android.R.attr.state_enabled },
				new int[] { R.attr.state_indeterminate },
				new int[] { android.R.attr.state_checked },
				StateSet.WILD_CARD
		};

		final int colorControlNormal = Arrays2.resolveColor(wrapper, R.attr.colorControlNormal, Color.DKGRAY);
		final int colorControlActivated = Arrays2.resolveColor(wrapper, R.attr.colorControlActivated,
				Color.CYAN);
		final int colorControlIndeterminate = Arrays2.resolveColor(wrapper, R.attr.colorControlIndeterminate,
				colorControlActivated);

		// The disabled state uses the theme's disabledAlpha, or 0.25 if it is not set
		final TypedValue value = new TypedValue();
		float disabledAlpha = 0.25f;
		if (wrapper.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true)) {
			disabledAlpha = value.getFloat();
		}

		// Example: an opaque normal color with disabledAlpha 0.25 gets alpha round(63.75) = 64.
		final int colorControlDisabled = Color.argb(
				(int) Math.round(disabledAlpha * Color.alpha(colorControlNormal)),
				Color.red(colorControlNormal),
				Color.green(colorControlNormal),
				Color.blue(colorControlNormal));

		int[] colors = new int[] {
				colorControlDisabled,
				colorControlIndeterminate,
				colorControlActivated,
				colorControlNormal
		};

		ColorStateList colorStateList = new ColorStateList(states, colors);
		final Drawable rippleDrawable = getContext().getDrawable(R.drawable.btn_checkmark);
		rippleDrawable.setTintList(colorStateList);

		setButtonDrawable(rippleDrawable);

		final TypedArray styled = context.obtainStyledAttributes(attrs, StyleableAttrs.CHECK_BOX_ATTRS);

		try {
			// setIndeterminate(true) also turns on allowIndeterminate. The finally block recycles
			// the array even if a setter throws.
			if (styled.getBoolean(2,
					false))
				setIndeterminate(true);
			if (styled.getBoolean(0,
					false))
				setAllowIndeterminate(true);
		} finally {
			styled.recycle();
		}
	}

	public final void notifyStateChanged() {
		// A listener that changes the state again from its callback returns here, so it cannot
		// recurse.
		if (notifying)
			return;

		notifying = true;
		if (stateListener != null)
			stateListener.onCheckedChanged2(this, getState());
		notifying = false;
	}
	
	public Boolean getState() {
		if (indeterminate)
			return null;
		
		return isChecked();
	}
	
	@Override
	public final int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so the indeterminate state can be merged in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (getState() == null) View.mergeDrawableStates(drawableState, INDETERMINATE_STATE);

		return drawableState;
	}
	
	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		// The cast expects a state built by onSaveInstanceState below.
		final lib3c_check_box_state tags = (lib3c_check_box_state)state;
		
		notifying = true;
		// The super restore can call setChecked, which clears indeterminate, so the flag is
		// restored only afterwards and notifying mutes that call.
		super.onRestoreInstanceState(tags.getSuperState());
		notifying = false;
		
    	// The saved checked field holds the indeterminate flag; restoring an unchecked,
    	// determinate box notifies no one.
    	indeterminate = tags.checked;
    	if (indeterminate || isChecked())
    		notifyStateChanged();
	}
	
	@Override
	public final Parcelable onSaveInstanceState() {
		final Parcelable state = super.onSaveInstanceState();
		final lib3c_check_box_state tags = new lib3c_check_box_state(state);
		
		tags.checked = indeterminate;
		return tags;
	}
	
	public void setAllowIndeterminate(boolean allowIndeterminate) {
		this.allowIndeterminate = allowIndeterminate;
	}

	@Override
	public void setButtonDrawable(Drawable button) {
		int[][] states = {new int[] { -android.R.attr.state_enabled }, new int[] { 0 }};
		// Disabled buttons turn gray, and others take the accent color, with a fixed color in edit
		// mode; a null drawable is passed on untinted.
		final int[] colors = { Color.GRAY, (!isInEditMode()) ? Prefs.getAccentColor() : 0xff33b5e5 };
		final ColorStateList stateList = new ColorStateList(states, colors);
		if (button != null) button.setTintList(stateList);

		super.setButtonDrawable(button);
	}

	@Override
	public void setChecked(boolean checked) {
		// Example: an indeterminate box with isChecked false, given setChecked(false), has changed
		// false but wind true, so it still notifies with false.
		final boolean changed = isChecked() != checked;
		final boolean wind = indeterminate;
		
		super.setChecked(checked);
		if (indeterminate) {
			indeterminate = false;
			refreshDrawableState();
		}

		if (wind || changed) notifyStateChanged();
	}
	
	public void setIndeterminate(boolean isIndeterminate) {
		// Setting the current value again does nothing. Clearing the flag keeps isChecked as it
		// was.
		if (indeterminate != isIndeterminate) {
			indeterminate = isIndeterminate;
			if (indeterminate) allowIndeterminate = true;
			
			refreshDrawableState();
			notifyStateChanged();
		}
	}
	
	public void setOnStateChangedListener(final CheckBoxListener listener) {
		stateListener = listener;
	}

	public void setPreventTouch(boolean preventTouch) {
		this.preventTouch = preventTouch;
	}

	@Override
	public void setTextSize(float size) {
		// ignored, the text size is set by the constructors
	}

	@Override
	public final void toggle() {
		// From indeterminate the box goes to unchecked, from unchecked to checked, and from
		// checked to indeterminate when that is allowed.
		if (indeterminate) {
			setChecked(false);
		}
		else if (!isChecked()) {
			setChecked(true);
		}
		else if (allowIndeterminate) {
			setIndeterminate(true);
		}
		else {
			// If an indeterminate check box is to be avoided, use the system toggle
			super.toggle();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// With preventTouch set, every touch returns false and never reaches the check box's own
		// handling, so tapping it cannot toggle it.
		return (!preventTouch && super.onTouchEvent(event));
	}
}
