/*
 * Shows a temperature as a formatted label, a minus button, a stretching seek bar and a plus
 * button, laid out in a horizontal row. `value` holds the raw reading; the seek bar progress is
 * `value / divider − minValue`, and the label shows `value / divider` in the unit chosen in
 * preferences. While the user drags, `tracking` blocks outside calls to `setTemperature`, and only
 * the label follows the drag. Releasing the bar or pressing ± commits the value through
 * `setTemperature`, rounded down to a multiple of `divider`.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.OnTemperatureChangedListener;
import app.core.Prefs;

import ccc71.am.R;

@SuppressWarnings("WeakerAccess")
public class lib3c_temperature extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	public final lib3c_text_view valueLabel;
	public final AppCompatImageView minusButton;
	public final lib3c_seek_bar seekBar;
	public final AppCompatImageView plusButton;
	public float lastValue;
	public  float value;
	public boolean tracking = false;
	/**
	 * The seek bar range is `maxValue − minValue`, counted in display units (raw value divided by
	 * `divider`).
	 */
	public int minValue = 0, maxValue = 100;
	/**
	 * Raw values are this many times the displayed number; 1 means they are equal.
	 */
	public int divider = 1;
	
	public lib3c_temperature(Context context) {
		this(context, null);
	}	

	public lib3c_temperature(Context context, AttributeSet attrs) {
		super(context, attrs);

		boolean light;
		if (isInEditMode()) {
			light = false;
		} else {
			light = Prefs.isLightTheme();
		}

		setOrientation(HORIZONTAL);
		
		valueLabel = new lib3c_text_view(context);
		valueLabel.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(5, 0, 2, 0);
		addView(valueLabel, params);
		
		minusButton = new AppCompatImageView(context);
		minusButton.setId(R.id.button_minus);
		minusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (light) {
			minusButton.setImageResource(R.drawable.holo_minus_light);
		} else {
			minusButton.setImageResource(R.drawable.holo_minus);
		}
		minusButton.setOnClickListener(this);

		// One layout-params object, with 5dp margins, is shared by both the minus and plus
		// buttons.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		int margin = (int) (5 * getResources().getDisplayMetrics().density);
		buttonParams.setMargins(margin, margin, margin, margin);
		buttonParams.gravity = Gravity.CENTER;
		addView(minusButton, buttonParams);

		
		seekBar = new lib3c_seek_bar(context);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setPadding(0, 0, 0, 0);
		seekBar.setMax(maxValue - minValue);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		params.setMargins(4, 0, 4, 0);
		params.gravity = Gravity.CENTER;
		addView(seekBar, params);

		plusButton = new AppCompatImageView(context);
		plusButton.setId(R.id.button_plus);
		plusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (light) {
			plusButton.setImageResource(R.drawable.holo_plus_light);
		} else {
			plusButton.setImageResource(R.drawable.holo_plus);
		}
		plusButton.setOnClickListener(this);
		addView(plusButton, buttonParams);

		minusButton.setVisibility(View.VISIBLE);
		plusButton.setVisibility(View.VISIBLE);

		if (isInEditMode()) {
			setTemperature(32.5f);
		}
	}

	public void setOnTemperatureChanged(OnTemperatureChangedListener listener) {
	}

	public float getTemperature() {
		return value;
	}


	public void setTemperature(float temp) {
		// Ignored while the user is dragging, so outside updates do not fight the gesture.
		if (tracking)
			return;
		
		final float val = temp;
		value = val;
		// Example: with divider 10 and minValue 0, a raw value of 325 gives progress 32 and the
		// label shows 32.
		int progress = (int)(val / divider - minValue);
		seekBar.setProgress(progress);
		if (isInEditMode()) {
			valueLabel.setText(Prefs.formatTemperature(0, (int) (val / divider)));
		} else {
			Context context = getContext();
			// The temperature unit is stored as a numeric string, defaulting to "0", and passed to
			// `formatTemperature`.
			String append_unit = Prefs.getSettings().getString(context.getString(R.string.PREFSKEY_TEMPERATURE), "0", false);
			int unit = Integer.parseInt(append_unit);
			valueLabel.setText(Prefs.formatTemperature(unit, (int) (val / divider)));
		}
	}
	
	public void setTextSize(float size) { 
		valueLabel.setTextSize(size);
	}
	
	public void setRange(int min, int max) {
		minValue = min;
		maxValue = max;
		
		seekBar.setMax(max - min);
		// Re-applies the current value so the seek bar position matches the new range.
		setTemperature(value);
	}

	public void setDisplayDivider(int divider) {
		if (this.divider != divider) {
			// Only stored here; the label and seek bar use it on the next `setTemperature` or
			// progress change.
			this.divider = divider;
		}
	}
	
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Converts progress back to a raw value. Only changes made by the user update the label
		// and `lastValue`.
		final float value = (minValue + progress) * divider;
		if ((value != lastValue) && fromUser) {
			lastValue = value;
			Context context = getContext();
			String append_unit = Prefs.getSettings().getString(context.getString(R.string.PREFSKEY_TEMPERATURE), "0", false);
			int unit = Integer.parseInt(append_unit);
			valueLabel.setText(Prefs.formatTemperature(unit, (int) (lastValue / divider)));
		} 
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		lastValue = value;
		tracking = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		final float value = lastValue;
		tracking = false;
		// Commits the dragged value, rounded down to a multiple of `divider`. Example: lastValue
		// 325 with divider 10 gives (int)32.5·10 = 320.
		setTemperature((int)(value / divider) * divider);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
			
		valueLabel.setEnabled(enabled);
		minusButton.setEnabled(enabled);
		plusButton.setEnabled(enabled);
		seekBar.setEnabled(enabled);
	}
	
	@Override
	public final void onClick(View v) {
		// Each press moves by one display unit (`divider` raw units). The tracking flag is cleared
		// so the update is not ignored.
		float value = this.value;
		int i = v.getId();
		if (i == R.id.button_plus) {
			value += divider;
		} else if (i == R.id.button_minus) {
			value -= divider;
		}
		tracking = false;
		setTemperature((int) (value / divider) * divider);
	}

}
