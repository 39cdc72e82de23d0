/*
 * Provides a switch with two or more states, drawn as a row or column of text labels with a
 * sliding thumb behind the selected one. The state is `checkedIndex`, an index into the parallel
 * arrays `labelTexts` and `labelColors`. The constructor reads the XML attributes, inflates the
 * inner layout, builds one label view per text and then places the thumb. The thumb's size and
 * position come from the labels' laid-out bounds, so `updateSelection` runs again from the
 * one-shot global layout listener. A click moves to the next state and wraps around; a drag snaps
 * to the label under the thumb's centre; each change is reported to the listener as a boolean.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;

import app.core.FocusHighlighter;
import app.core.OnCheckedChangeListener;
import app.core.Prefs;
import app.core.StyleableAttrs;
import app.core.TaskDispatcher;
import app.core.ViewUtils;

import ccc71.am.R;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public class lib3c_switch_button extends LinearLayout implements Checkable, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener {
	/**
	 * Sentinel for "no resource id given"; `getResourceId` returns it when an attribute is absent.
	 */
	public static final int UNSET = 0;

	public String headerText;
	/**
	 * Index of the selected label; 0 is the off state, and any other index counts as checked.
	 */
	public int checkedIndex = 0;
	public String[] labelTexts;
	public int[] labelColors;
	public TextView[] labels;
	public int orientation = 0;
	public AppCompatButton thumb;
	public LinearLayout labelRow;

	public float touchStart;
	public boolean dragged = false;

	public OnCheckedChangeListener checkedListener;
	public int themeLevel;

	public lib3c_switch_button(Context context) {
		this(context, null);
	}

	public lib3c_switch_button(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			// Get labels and colors
			if (attrs != null) {
				TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SWITCH_BUTTON, 0, 0);
				orientation = a.getInt(1, 0);
				int resource = a.getResourceId(2, UNSET);
				if (resource != UNSET) {
					labelTexts = getResources().getStringArray(resource);
				}
				resource = a.getResourceId(0, UNSET);
				if (resource != UNSET) {
					String[] colors = getResources().getStringArray(resource);
					labelColors = new int[colors.length];
					for (int i=0; i<labelColors.length; i++) {
						// Entries that do not start with "#" stay 0, and `setupLabels` later
						// replaces them with the default colour.
						if (colors[i].startsWith("#")) {
							labelColors[i] = Color.parseColor(colors[i]);
						}
					}
				}
				a.recycle();

				// Get header text and load from res
				headerText = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
				// A value beginning with "@" is a resource reference. The resolved resource id is
				// tried first, then the digits after "@" are parsed as an id. Any failure leaves
				// the header null rather than showing the raw reference.
				if ((headerText != null) && (headerText.startsWith("@"))) {
					String label;
					try {
						int value = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
						if (value == 0) value = Integer.parseInt(headerText.substring(1));
						label = context.getString(value);
					} catch (Exception e) {
						label = null;
					}
					this.headerText = label;
				}
			}

			// With no label array, the switch falls back to a plain two-state off/on switch.
			if (labelTexts == null) {
				labelTexts = new String[] { context.getString(R.string.text_off), context.getString(R.string.text_on) };
			}
			int states = labelTexts.length;
			// Zero-filled, so every state takes the default colour in `setupLabels`.
			if (labelColors == null) {
				labelColors = new int[states];
			}

		// OnClick listener
		setOnClickListener(this);

		// Setup tree
		inflateLayout(context);

		// Change attributes from XML
		setAttributes(context, attrs);

		// Add labels
			setupLabels(context);

			// Show proper position
			updateSelection();
		} catch (Exception e) {
			// The view is still created after a failure, though possibly without labels or a
			// thumb.
			Log.e("3c.ui", "Failed to initialize ccc71_switch_button", e);
		}
	}

	/**
	 * Builds the inner views for the current orientation and styles them by the button style
	 * index. It also registers the global layout listener, so each rebuild gets one more thumb
	 * placement after layout.
	 */
	public final void inflateLayout(Context context) {
		int[] backgroundsInt = ViewUtils.BUTTON_BACKGROUNDS;

		removeAllViews();

		// The layout is inflated without attaching it, and its children are moved into this view.
		// Child 0 is taken on every pass because each removal shifts the rest down.
		LinearLayout sb = (LinearLayout) LayoutInflater.from(context).inflate(orientation == 1 ? R.layout.at_switch_button_vertical : R.layout.at_switch_button_horizontal, this, false);
		int count = sb.getChildCount();
		for (int i=0; i<count; i++) {
			View child = sb.getChildAt(0);
			sb.removeViewAt(0);
			addView(child);
		}

		AppCompatButton button = findViewById(R.id.button);
		button.setFocusable(false);
		button.setClickable(false);
		button.setElevation(0f);
		if (isInEditMode()) {
			// In the layout editor the level is -1, which skips all style-based styling below.
			themeLevel = -1;
		} else {
			themeLevel = ViewUtils.getButtonStyleIndex(context);
		}
		// Level 0 makes the button background transparent; level n uses `BUTTON_BACKGROUNDS[n-1]`.
		// Horizontal padding is 10dp below level 15 and 15dp from 15 up, and vertical padding is
		// 8dp.
		if (themeLevel >= 0) {
			if (themeLevel == 0) {
				button.setBackgroundColor(Color.TRANSPARENT);
			}
			else {
				int background = backgroundsInt[themeLevel - 1];
				button.setBackgroundResource(background);
			}
			float density = context.getResources().getDisplayMetrics().density;
			int paddingX = themeLevel < 15 ? 10 : 15;
			int padding = (int) (paddingX * density);
			int paddingY = (int) (8 * density);
			button.setPadding(padding, paddingY, padding, paddingY);
			ViewGroup.LayoutParams lp = button.getLayoutParams();
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				if (themeLevel != 0) {
					padding = (int) (0 * density);
					mlp.setMargins(padding, padding, padding, padding);
					button.setLayoutParams(mlp);
				}
			}
		}

		TextView header = findViewById(R.id.switch_header);
		header.setText(headerText);
		header.setOnClickListener(this);

		// Sliding thumb
		thumb = findViewById(R.id.track);
		thumb.setOnClickListener(this);
		thumb.setOnTouchListener(this);
		thumb.setOnFocusChangeListener(new FocusHighlighter());
		if (themeLevel > 0) {
			thumb.setBackgroundResource(backgroundsInt[themeLevel - 1]);
			// Only levels 13 and 14 tint the thumb background with the accent colour here.
			if (themeLevel >= 13 && themeLevel <= 14) {
				thumb.setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
				thumb.setSupportBackgroundTintList(ColorStateList.valueOf(Prefs.getAccentColor()));
			}
		}

		// Labels area
		labelRow = findViewById(R.id.ll);
		labelRow.setBackgroundColor(Color.TRANSPARENT);

		// Make sure labels are above slider when wrapped
		labelRow.setZ(10000);
		thumb.setZ(9999);

		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The thumb's own touch listener. Coordinates are read on the x axis when horizontal and
		// on the y axis when vertical.
		switch(event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				dragged = false;
				touchStart = orientation == 0 ? event.getX() : event.getY();
				// Returning false lets the thumb keep its normal press and click handling when the
				// touch is not a drag.
				return false;

			case MotionEvent.ACTION_UP:
				// After a drag, the thumb snaps to the label containing its centre. Returning true
				// consumes the release, so no click toggle follows.
				if (dragged) {
					// Compute nearest label
					int left = orientation == 0 ? thumb.getLeft() : thumb.getTop();
					int size = orientation == 0 ? thumb.getWidth() : thumb.getHeight();
					int selected = indexAt(left + size / 2);
					setChecked(selected);
					updateSelection();
				}
				return dragged;

			case MotionEvent.ACTION_MOVE:
				float offset = (orientation == 0 ? event.getX() : event.getY()) - touchStart;
				int start = orientation == 0 ? thumb.getLeft() : thumb.getTop();

				// A move counts as a drag only after more than 10 pixels of travel.
				dragged |= Math.abs(offset) > 10.0f;

				// Make sure we are within the track
				View group = (View) thumb.getParent();
				int maxSize = orientation == 0 ? group.getWidth() : group.getHeight();
				int size = orientation == 0 ? thumb.getWidth() : thumb.getHeight();
				maxSize -= size;
				// Clamps the thumb so it stays between 0 and (track size − thumb size) inside its
				// parent.
				if (start + offset < 0)
					offset = -start;
				else if (start + offset > maxSize)
					offset = maxSize - start;

				// Move thumb
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) thumb.getLayoutParams();
				if (orientation == 1) {
					lp.setMargins(0, (int) (start + offset), 0, 0);
				} else {
					lp.setMargins((int) (start + offset), 0, 0, 0);
				}

				// Keeps parent scroll views from taking over the gesture mid-drag.
				requestDisallowInterceptTouchEvent(true);

				// Get indices for size
				int l1 = indexAt(orientation == 0 ? thumb.getLeft() : thumb.getTop());
				// Between two labels, the thumb length is a linear blend of the two label widths,
				// weighted by position. Example: x1=0, x2=100, pos=25, w1=80, w2=120 gives
				// p1=75/100·80=60 and p2=25/100·120=30, so the size is 90. On the last label the
				// size stays 0 and the length is left unchanged.
				if (l1<labels.length-1) {
					// Neighbouring labels
					TextView v1 = labels[l1];
					TextView v2 = labels[l1 + 1];
					int w1 = this.orientation == 1 ? (v1.getHeight() + labelRow.getTop() * 2) : (v1.getWidth() + labelRow.getLeft() * 2);
					int w2 = this.orientation == 1 ? (v2.getHeight() + labelRow.getTop() * 2) : (v2.getWidth() + labelRow.getLeft() * 2);
					int pos = (int) (start + offset);
					int x1 = this.orientation == 1 ? v1.getTop() : v1.getLeft();
					int x2 = this.orientation == 1 ? v2.getTop() : v2.getLeft();
					// Interpolate width of label in the middle
					float width = x2 - x1;
					float p1 = (x2 - pos) / width * w1;
					float p2 = (pos - x1) / width * w2;
					size = (int) (p1 + p2);
				} else {
					size = 0;
				}
				if (size != 0) {
					if (this.orientation == 0) {
						lp.width = size;
					} else {
						lp.height = size;
					}
				}

				thumb.requestLayout();
				break;

			default:
				return false;
		}

		return true;
	}

	/**
	 * Returns the first label whose span, edges included, contains the position on the active
	 * axis. If none does, it returns the current `checkedIndex`, so a miss keeps the state.
	 */
	public final int indexAt(int position) {
		for (int i=0, stop=labels.length; i<stop; i++) {
			View label = labels[i];
			if ((orientation == 0 && label.getLeft() <= position && label.getRight() >= position) ||
					(orientation == 1 && label.getTop() <= position && label.getBottom() >= position)) {
				return i;
			}
		}

		return checkedIndex;
	}

	/**
	 * Rebuilds every label view from `labelTexts`, using 10dp side padding and 70% of the
	 * preference text size. Colour slots still at 0 get the accent colour.
	 */
	public final void setupLabels(Context context) {
		float size;
		int padding;
		if (isInEditMode()) {
			padding = 10;
			size = 10.0f;
		} else {
			padding = 10;
			size = Prefs.getTextSize() * 0.7f;
		}
		// The compound assignment multiplies by the float density and truncates back to an int.
		padding *= context.getResources().getDisplayMetrics().density;

		labelRow.removeAllViews();

		int count = labelTexts.length;

		labels = new lib3c_text_view[count];
		for (int i=0; i<count; i++) {
			labels[i] = new lib3c_text_view(context);
			labels[i].setTextSize(size);
			labels[i].setText(labelTexts[i]);
			labels[i].setContentDescription(labelTexts[i]);
			labels[i].setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			labels[i].setPadding(padding, 0, padding, 0);
			labelRow.addView(labels[i]);
		}

		// Fill missing colors with default
		int defaultColor;
		if (isInEditMode()) {
			defaultColor = 0xFF33B5E5;
		} else {
			defaultColor = Prefs.getAccentColor();
		}
		for (int i=0; i<count; i++) {
			if (labelColors[i] == 0) {
				labelColors[i] = defaultColor;
			}
		}

		requestLayout();
	}

	public final void setThreeStates(boolean threeStates) {
		// Acts only when the current shape differs from the requested one. Growing pads the colour
		// with 0, which later becomes the default colour, and uses the third-state string for the
		// new label. Shrinking keeps the first two states and moves an index of 2 down to 1.
		if ((labelTexts.length == 3) != threeStates) {
			if (threeStates) {
				if (labelTexts.length < 3) {
					labelTexts = Arrays.copyOf(labelTexts, 3);
					labelColors = Arrays.copyOf(labelColors, 3);
					labelTexts[2] = getContext().getString(R.string.text_initd);
				}
			} else {
				labelTexts = Arrays.copyOf(labelTexts, 2);
				labelColors = Arrays.copyOf(labelColors, 2);
				if (checkedIndex > 1) {
					checkedIndex = 1;
				}
			}
			setupLabels(getContext());
			updateSelection();
		}
	}

	@SuppressLint("RestrictedApi")
	public final void updateSelection() {
		if (labels != null) {
			for (int i = 0, stop = labels.length; i < stop; i++) {
				if (checkedIndex == i) {
					// Move background
					ViewGroup.LayoutParams lp = thumb.getLayoutParams();
					FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
					if (orientation == 1) {
						flp.height = labels[i].getHeight() + labelRow.getTop() * 2;
						flp.setMargins(0, labels[i].getTop(), 0, 0);
					} else {
						flp.width = labels[i].getWidth() + labelRow.getLeft() * 2;
						flp.setMargins(labels[i].getLeft(), 0, 0, 0);
					}

					// A zero size means the labels have not been laid out yet, so a task is posted
					// for 100 ms later.
					if (flp.height == 0 || flp.width == 0) {
						postDelayed(new TaskDispatcher(24, this), 100);
					}

					// Tint thumb with the state color
					int color = labelColors[i];
					// Only style levels 4 and below tint the thumb with the state colour; a
					// disabled switch clears the tint.
					if (themeLevel <= 4) {
						if (isEnabled())
							thumb.setSupportBackgroundTintList(ColorStateList.valueOf(color));
						else
							thumb.setSupportBackgroundTintList(null);
					}

					// Pick a readable color for the selected label
					if (!isInEditMode() && Prefs.isLightTheme()) {
						int r = Color.red(color);
						int g = Color.green(color);
						int b = Color.blue(color);

						// Brightness is the sum of the RGB channels compared against 384 (half of
						// 3·256). Example: r=200, g=200, b=0 sums to 400, so on a dark theme the
						// label gets black text when the style index is below 15. On a light theme
						// the same colour gets black text, because 400 is not below 384.
						if ((r + g + b) < 256 * 3 / 2 && ViewUtils.getButtonStyleIndex(getContext()) < 15) {
							labels[i].setTextColor(Color.WHITE);
						} else {
							labels[i].setTextColor(Color.BLACK);
						}
					} else {
						int r = Color.red(color);
						int g = Color.green(color);
						int b = Color.blue(color);

						if ((r + g + b) > 256 * 3 / 2 && ViewUtils.getButtonStyleIndex(getContext()) < 15) {
							labels[i].setTextColor(Color.BLACK);
						} else {
							labels[i].setTextColor(Color.WHITE);
						}
					}

					thumb.requestLayout();
				} else {
					labels[i].setTextColor(0x80808080);
				}
			}
		}
	}

	public int getChecked() {
		return checkedIndex;
	}

	public String getText() {
		TextView header = findViewById(R.id.switch_header);
		return header.getText().toString();
	}

	@Override
	public final boolean isChecked() {
		// Any state other than 0 is checked, including the third state.
		return checkedIndex != 0;
	}

	@Override
	public final void onClick(View v) {
		// The header, the thumb and the whole view all route clicks here.
		toggle();
	}

	@Override
	public final void toggle() {
		// `setChecked(int)` wraps the index, so this cycles 0→1→0 with two states, or 0→1→2→0 with
		// three.
		setChecked(checkedIndex+1);
	}

	public void setAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SWITCH_BUTTON, 0, 0);

			// Get user-defined texts for the ON and OFF state.
			String on0 = (String) a.getText(4);
			String on1 = (String) a.getText(5);
			String off = (String) a.getText(3);

			if (off != null)
				setTextOff(off);

			if (on1 != null) {
				setThreeStates(true);
				setTextOn(on0, on1);
			} else if (on0 != null)
				setTextOn(on0);

			a.recycle();
		}
	}

	@Override
	public void setOrientation(int _orientation) {
		if (orientation != _orientation) {
			orientation = _orientation;

			inflateLayout(getContext());
			setupLabels(getContext());
		}
	}

	public void setText(String state) {
		TextView header = findViewById(R.id.switch_header);
		header.setText(state);
		// The content description is set only if none exists yet, so the first text assigned stays
		// as the accessibility description.
		if (header.getContentDescription() == null) {
			header.setContentDescription(state);
		}
	}

	public void setChecked(int state) {
		// Indices past the end wrap around; for example, 3 with three states becomes 0. Negative
		// values become 0. The listener fires only on a real change.
		while (state >= labelTexts.length) {
			state -= labelTexts.length;
		}
		if (state < 0) {
			state = 0;
		}
		if (checkedIndex != state) {
			checkedIndex = state;

			if (checkedListener != null) {
				checkedListener.onCheckedChanged(this, state != 0);
			}

			updateSelection();
		}

		// Make sure labels are above slider when wrapped
		labelRow.setZ(10000);
		thumb.setZ(9999);
		thumb.setPressed(false);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedListener = listener;
	}

	@Override
	public final void onGlobalLayout() {
		// Runs once per registration. In horizontal mode the button is stretched to its parent's
		// width, and the thumb is placed now that the labels have real bounds.
		getViewTreeObserver().removeOnGlobalLayoutListener(this);

		if (orientation == 0) {
			Button button = findViewById(R.id.button);
			View parent = (View) button.getParent();
			ViewGroup.LayoutParams params = button.getLayoutParams();
			params.width = parent.getWidth();
		}

		// Index may be wrong now
		updateSelection();
	}

	@Override
	public void setChecked(boolean checked) {
		// Changes state only when the current state disagrees: true moves index 0 to 1, and false
		// moves any nonzero index to 0. An index of 2 stays put on true.
		if ((checkedIndex == 0) == checked) {
			checkedIndex = (checked ? 1 : 0);

			if (checkedListener != null) {
				checkedListener.onCheckedChanged(this, checked);
			}

			updateSelection();
		}
	}

	@Override
	@SuppressLint("RestrictedApi")
	public void setEnabled(boolean enabled) {
		if (isEnabled() != enabled) {
			super.setEnabled(enabled);

			Button button = findViewById(R.id.button);
			button.setEnabled(enabled);
			TextView header = findViewById(R.id.switch_header);
			header.setEnabled(enabled);
			if (!enabled) {
				thumb.setSupportBackgroundTintList(null);
			} else {
				// Re-enabling restores the accent tint for style levels 13 to 15 and 17.
				// `updateSelection` then applies the state colour for levels 4 and below.
				if ((themeLevel >= 13 && themeLevel <= 15) || themeLevel == 17) {
					thumb.setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
					thumb.setSupportBackgroundTintList(ColorStateList.valueOf(Prefs.getAccentColor()));
				}
				updateSelection();
			}
			thumb.setEnabled(enabled);
		}
	}

	public void setText(@StringRes int state) {
		TextView header = findViewById(R.id.switch_header);
		header.setText(state);
		if (header.getContentDescription() == null) {
			header.setContentDescription(getContext().getString(state));
		}
	}

	public void setTextOff(String off) {
		if (labelTexts != null && labelTexts.length > 0) {
			labelTexts[0]= off;
			setupLabels(getContext());
		}
	}


	public void setTextOn(String on1) {
		if (labelTexts != null && labelTexts.length > 1) {
			labelTexts[1] = on1;
			setupLabels(getContext());
		}
	}


	/**
	 * Turns a two-state switch into three states, with the two on texts at indices 1 and 2. The
	 * added colour slot is 0 and takes the default colour.
	 */
	public void setTextOn(String on0, String on1) {
		if (labelTexts != null) {
			if (labelTexts.length <= 2) {
				labelTexts = Arrays.copyOf(labelTexts, 3);
				labelColors = Arrays.copyOf(labelColors, 3);
			}
			labelTexts[1] = on0;
			labelTexts[2] = on1;
			setupLabels(getContext());
		}
	}


	@SuppressWarnings("unused")
	public void setTextOnOff(String on, String off) {
		if (labelTexts != null && labelTexts.length > 1) {
			// The parameters are (on, off), but off is stored at index 0 and on at index 1.
			labelTexts[0] = off;
			labelTexts[1] = on;
			setupLabels(getContext());
		}
	}
}
