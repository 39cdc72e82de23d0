/*
 * Builds a horizontal control for one voltage value: a button that shows the value, minus and plus
 * buttons that move it by one step, and a label above a seek bar. Every change path ends in setMV,
 * which stores the value, rewrites the button text, moves the seek bar once a nonzero range is
 * set, and refreshes the label once a base voltage is known. Seek bar progress counts from
 * minValue, so setMVRange must run before the bar tracks values. Without root readiness the side
 * buttons are hidden and the bar and value button are disabled.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.AlertBuilder;
import app.core.ItemClickListener;
import app.core.Prefs;
import app.core.SizeFormatter;
import app.core.ViewUtils;
import app.core.VoltageListener;

import ccc71.am.R;

import lib3c.lib3c_root;

/**
 * class where we control a voltage setting using buttons or a seekbar
 */
public class lib3c_voltage_bar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    public final lib3c_text_view label;
    public final AppCompatImageView minusButton;
    public final lib3c_seek_bar seekBar;
    public final AppCompatImageView plusButton;
    public final AppCompatButton voltageButton;
    /**
     * Current value; plus and minus clicks step from it, and only setMV writes it.
     */
    public int voltage;
    public int maxValue;
    public int minValue;
    /**
     * Position picked by dragging. onProgressChanged adds each snapped change to it and
     * onStopTrackingTouch commits it through setMV; it is not reset from voltage.
     */
    public int offset;
    /**
     * Reference voltage for the label; once nonzero, every setMV rewrites the label as base plus
     * or minus the difference.
     */
    public int baseValue;
    public int titleRes;
    /**
     * Amount per plus or minus click; 25 by default, 12500 after setMicroV(true).
     */
    public int step = 25;
    /**
     * Static, so it is shared by every bar; it sets the cap on one drag change, stepSize * 1000,
     * and setMicroV on any instance changes it for all.
     */
    public static int stepSize = 25;
    /**
     * Needed by the entry dialog; while it is null, tapping the value button does nothing.
     */
    public Activity activity;

    /***************************************
     * class constructor
     ***************************************/
    public lib3c_voltage_bar(final Context context) {
        this(context, null);
    }

    public lib3c_voltage_bar(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // The light theme picks the light variants of the plus and minus drawables.
        boolean light = Prefs.isLightTheme();
        setOrientation(HORIZONTAL);

        /* first line is a label for the current setting [+1.05v] */
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        label = new lib3c_text_view(context);
        label.setGravity(Gravity.CENTER);
        /* add to the first line */
        left.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        /* second line is where you can change the current setting [- +] */
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(HORIZONTAL);

        /* left: set -25mv */
        minusButton = new AppCompatImageView(context);
        minusButton.setId(R.id.button_minus);
        minusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (light) minusButton.setImageResource(R.drawable.holo_minus_light);
        else minusButton.setImageResource(R.drawable.holo_minus);
        minusButton.setOnClickListener(lib3c_voltage_bar.this);
        /* add to the second line */
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Converts 5 dp to pixels; at density 2.0 this gives 10 px margins around the side
        // buttons.
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        params.setMargins(padding, padding, padding, padding);
        params.gravity = Gravity.CENTER;

        /* center: slider between minimum and maximum values */
        seekBar = new lib3c_seek_bar(context);
        if (!lib3c_root.rootReady) seekBar.setEnabled(false);
        seekBar.setPadding(0, 0, 0, 0);
        // Arrow keys move the bar by step as it stands at construction, which is 25.
        seekBar.setKeyProgressIncrement(step);
        seekBar.setOnSeekBarChangeListener(lib3c_voltage_bar.this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        params2.setMargins(4, 0, 4, 0);
        params2.gravity = Gravity.CENTER;
        /* add to the second line */
        middle.addView(seekBar, params2);

        /* right: set +25mv */
        plusButton = new AppCompatImageView(context);
        plusButton.setId(R.id.button_plus);
        plusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (light) plusButton.setImageResource(R.drawable.holo_plus_light);
        else plusButton.setImageResource(R.drawable.holo_plus);
        plusButton.setOnClickListener(lib3c_voltage_bar.this);
        /* add the second line below the label */
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params3.setMargins(10, 0, 10, 10);
        left.addView(middle, params3);

        /* button for entering voltage in edit box */
        voltageButton = new AppCompatButton(context);
        voltageButton.setGravity(Gravity.CENTER);
        voltageButton.setOnClickListener(lib3c_voltage_bar.this);
        // Id 0 matches neither the plus nor the minus id, so clicks on this button reach the
        // dialog branch of onClick.
        voltageButton.setId(0);

        /* make all this Read-Only if no root access */
        if (!lib3c_root.rootReady) {
            plusButton.setVisibility(GONE);
            minusButton.setVisibility(GONE);
            seekBar.setEnabled(false);
            voltageButton.setEnabled(false);
        }

        /* now pack all of these into the main widget */
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Child order is value button, minus, the label and seek bar column that takes the spare
        // width through weight 1, then plus.
        addView(voltageButton, layoutParams);
        addView(minusButton, params);
        addView(left, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        addView(plusButton, params);
    }

    public int getVoltage() {
        return voltage;
    }

    @Override
    public final void onClick(View v) {
        // The value is captured before any change; plus and minus pass it to setMV, which does not
        // clamp it to the range.
        int value = voltage;
        int id = v.getId();
        if (id == R.id.button_plus) {
            setMV(value + step);
        } else if (id == R.id.button_minus) {
            setMV(value - step);
        } else {
            if (activity != null) {
                lib3c_edit_text input = new lib3c_edit_text(activity);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setText(String.valueOf(value));
                AlertBuilder builder = new AlertBuilder(activity);
                builder.setTitle(R.string.text_select_voltage);
                builder.setCancelable(true);
                builder.setView(input);
                // OK is handled by a listener that is given this bar and the input field; cancel
                // only closes the dialog.
                builder.setPositiveButton(android.R.string.ok, new ItemClickListener(5, this, input));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show(true, null);
                // Focuses the field and raises the keyboard so the user can type at once.
                ViewUtils.focusAndShowKeyboard(getContext(), input);
            }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags count here; setProgress calls made from setMV arrive with fromUser false, so
        // they do not feed back into offset.
        if (fromUser) {
            // Progress counts from minValue, so the new offset is minValue plus the progress
            // snapped to a step. With step 25, minValue 800 and progress 140:
            // round(140 / 25) = 6, so offset lands on 950.
            int delta = Math.round((float) progress / step) * step + minValue - offset;
            // With step 25 the cap is 25000, so a larger jump in either direction is clamped to
            // plus or minus 25000; in micro mode the cap becomes 12500000.
            if (Math.abs(delta) > stepSize * 1000)
                // offset too big, cap it
                delta = delta < 0 ? -stepSize * 1000 : stepSize * 1000;
            offset += delta;
            setMV(offset);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Commits the last dragged offset once more when the finger lifts, so the final value is
        // shown and stored.
        setMV(offset);
    }

    public void setActivityContext(Activity act) {
        activity = act;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The layout does not pass the enabled state on to its children, so each child is set
        // here.
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        voltageButton.setEnabled(enabled);
    }

    public void setMV(int voltage) {
        this.voltage = voltage;
        voltageButton.setText(SizeFormatter.formatVoltage(voltage));
        // The bar is synced only when both bounds are nonzero and the value is at least minValue.
        // With min 800, max 1400 and voltage 950, max becomes 600 and progress 150; below 800 the
        // bar keeps its old position.
        if (minValue != 0 && maxValue != 0 && this.voltage >= minValue) {
            seekBar.setMax(maxValue - minValue);
            // Skips setProgress when the bar is already at that spot, for example while a drag is
            // setting the value.
            if (seekBar.getProgress() != this.voltage - minValue)
                seekBar.setProgress(this.voltage - minValue);
        }
        // The label is only rebuilt after setTitle has stored a nonzero base voltage.
        if (baseValue != 0) setTitle(titleRes, baseValue, this.voltage);
    }

    public void setMVRange(int min, int max) {
        minValue = min;
        maxValue = max;
        // The comparison is strict here, unlike the one in setMV, so a value equal to minValue
        // leaves the bar progress as it was.
        if (minValue != 0 && maxValue != 0 && voltage > minValue) {
            seekBar.setMax(maxValue - minValue);
            seekBar.setProgress(voltage - minValue);
        }
    }

    public void setMicroV(boolean micro) {
        // Micro mode steps by 12500 instead of 25, and assigning the static stepSize changes the
        // drag cap for all bars.
        step = micro ? 12500 : 25;
        stepSize = step;
    }

    public void setMulti(int idx, int[] values) {
        StringBuilder speeds = new StringBuilder();
        // The loop starts at index 1, so values[0] is never shown; the entry at idx is bracketed.
        // With values {x, a, b, c} and idx 2 the text reads "a [b] c ", each value formatted.
        // voltage itself is not changed.
        for (int i = 1; i < values.length; ++i) {
            if (i == idx) {
                speeds.append("[");
                speeds.append(SizeFormatter.formatVoltage(values[i]));
                speeds.append("] ");
            } else {
                speeds.append(SizeFormatter.formatVoltage(values[i]));
                speeds.append(" ");
            }
        }
        voltageButton.setText(speeds.toString());
    }

    public void setOnVoltageChanged(@SuppressWarnings("unused") VoltageListener listener) {
    }

    /***************************************
     * set the text size for the label
     ***************************************/
    public void setTextSize(float size) {
        label.setTextSize(size);
    }

    /***************************************
     * set the title for the label (text is added to the current value)
     ***************************************/
    public void setTitle(int resId, int baseVoltage) {
        // A current voltage of 0 makes the label show only the base value.
        setTitle(resId, baseVoltage, 0);
    }

    @SuppressLint("SetTextI18n")
    public void setTitle(int resId, int baseVoltage, int currentVoltage) {
        // With a zero base only the plain title is shown, and baseValue and titleRes keep their
        // previous values.
        if (baseVoltage == 0) {
            label.setText(SizeFormatter.getString(resId));
        } else {
            baseValue = baseVoltage;
            titleRes = resId;
            // No current value, or one equal to the base, shows "title (base)".
            if (currentVoltage == 0 || currentVoltage == baseVoltage) {
                label.setText(SizeFormatter.getString(resId) + " (" +
                        SizeFormatter.formatVoltage(baseValue) + ")");
            } else {
                // The sign of the difference picks " - " or " + " and its size is shown; base 1000
                // with current 950 gives "title (1000 - 50)" with each number formatted.
                int delta = currentVoltage - baseVoltage;
                if (delta < 0) {
                    label.setText(SizeFormatter.getString(resId) + " (" +
                            SizeFormatter.formatVoltage(baseValue) + " - " +
                            SizeFormatter.formatVoltage(-delta) + ")");
                } else {
                    label.setText(SizeFormatter.getString(resId) + " (" +
                            SizeFormatter.formatVoltage(baseValue) + " + " +
                            SizeFormatter.formatVoltage(delta) + ")");
                }
            }
        }
    }
}
