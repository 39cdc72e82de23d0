package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.DialogBuilder;
import app.core.DialogClickListener;
import app.core.Prefs;
import app.core.StyleableAttrs;
import app.core.ThemeUtils;
import app.core.ValueApplyTask;
import app.core.ValueChangedBackgroundListener;
import app.core.ValueChangedListener;
import app.core.ValueChangingHandler;
import app.core.ValueChangingListener;

import ccc71.am.R;

import java.lang.ref.WeakReference;

/**
 * A seekbar with minus/plus buttons and a value button that changes the value through a dialog.
 */
public class lib3c_seek_value_bar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /*
     * Widgets
     */
    public final AppCompatImageView minusButton;
    public final lib3c_seek_bar seekBar;
    public final AppCompatImageView plusButton;
    public final lib3c_text_view valueLabel;
    public final lib3c_button valueButton;

    /*
     * Data model
     */
    public int minValue = 0;
    public int maxValue = 100;
    public String unit = "ms";
    public ValueChangedListener onValueChanged;
    public WeakReference dialogContext = null;
    public int defaultValue;

    // value shown as disabled
    public int disabledValue = Integer.MAX_VALUE;
    // value that acts as "n/a"
    public int naValue = -1;
    // step for value move
    public int step = 25;

    // resource themes
    public final boolean lightTheme;

    // listener for external value changing
    public ValueChangingListener onValueChanging;

    /*
     * Business logic
     */
    public int value;
    public int pendingValue;

    /**
     * Base constructor.
     *
     * @param context the context to build the view
     */
    public lib3c_seek_value_bar(Context context) {
        this(context, null);
    }

    /**
     * Base constructor.
     *
     * @param context the context to build the view
     * @param attrs the styleable attributes for this view
     */
    public lib3c_seek_value_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Are we in a light theme?
        lightTheme = !isInEditMode() && Prefs.isLightTheme();
        
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.seekValueBar, 0, 0);
            // Styleable indexes follow StyleableAttrs.seekValueBar, so reordering that array
            // changes which value each index reads.
            String tmpUnits = (String) ta.getText(4);
            if (tmpUnits != null) {
                unit = tmpUnits;
            }

            // default the range for a 0-100 value
            minValue = ta.getInt(1, 0);
            maxValue = ta.getInt(0, 100);
            // set the default step size, which defaults to 100
            step = ta.getInt(3, 100);
            // n/a value to represent an N/A state, defaults to -1
            naValue = ta.getInt(2, -1);
            ta.recycle();
        }

        setOrientation(HORIZONTAL);
        
        valueLabel = new lib3c_text_view(context);
        valueLabel.setVisibility(GONE);
        valueLabel.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(5, 0, 2, 0);
        addView(valueLabel, layoutParams);

        minusButton = new AppCompatImageView(context);
        minusButton.setId(R.id.button_minus);
        minusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        minusButton.setContentDescription("-");
        if (lightTheme)
            minusButton.setImageResource(R.drawable.holo_minus_light);
        else
            minusButton.setImageResource(R.drawable.holo_minus);
        minusButton.setOnClickListener(this);
        LayoutParams flp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This is 5dp converted to pixels, e.g. 10 px at density 2. The same params object is
        // reused for the plus button.
        int factor = (int) (5 * this.getResources().getDisplayMetrics().density);
        flp.setMargins(factor, factor, factor, factor);
        flp.gravity = Gravity.CENTER;
        addView(minusButton, flp);

        seekBar = new lib3c_seek_bar(context);
        seekBar.setPadding(0, 0, 0, 0);
        // This only runs at construction, so a later setStep does not change the key increment.
        seekBar.setKeyProgressIncrement(step);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setContentDescription(context.getString(R.string.text_seek));
        LayoutParams slp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        slp.setMargins(4, 0, 4, 0);
        slp.gravity = Gravity.CENTER;
        addView(seekBar, slp);

        plusButton = new AppCompatImageView(context);
        plusButton.setId(R.id.button_plus);
        plusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        plusButton.setContentDescription("+");
        if (lightTheme)
            plusButton.setImageResource(R.drawable.holo_plus_light);
        else
            plusButton.setImageResource(R.drawable.holo_plus);
        plusButton.setOnClickListener(this);
        addView(plusButton, flp);

        valueButton = new lib3c_button(context);
        valueButton.setGravity(Gravity.CENTER);
        valueButton.setOnClickListener(this);
        // Id 0 matches none of the button ids, so a value button click falls through to the dialog
        // branch in onClick.
        valueButton.setId(0);
        slp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        slp.gravity = Gravity.CENTER;
        addView(valueButton, slp);

        if (isInEditMode()) {
            // edit value (from xml)
            int value = (maxValue + minValue) / 2;
            setValue(value);
        }
    }

    /*
     * Business logic
     */

    public final void applyValue(int nvalue) {
        // With a listener set, ValueApplyTask handles the new value. Without one, it is only
        // shown.
        if (onValueChanged != null) {
            new ValueApplyTask(this, nvalue).execute();
        } else {
            setValue(nvalue);
        }
    }

    /**
     * Get the current value.
     * @return current value
     */
    public int getValue() {
        return value;
    }

    /*
     * Click listener
     */

    @Override
    // Handle all clicks from all view objects
    public final void onClick(View v) {
        // value to work on
        int nvalue = value;

        // arrow key or reset button was clicked
        final int id = v.getId();
        // Reset sets the value here and then also passes it through applyValue below.
        if (id == R.id.button_reset) {
            nvalue = defaultValue;
            setValue(nvalue);
        } else if (id == R.id.button_plus) {
            // Plus and minus move by one step and clamp to the range, e.g. 90 + 25 stops at 100.
            nvalue += step;
            if (nvalue > maxValue)
                nvalue = maxValue;
        } else if (id == R.id.button_minus) {
            nvalue -= step;
            if (nvalue < minValue)
                nvalue = minValue;
        } else if (dialogContext != null){
            // show number picker dialog
            Activity context = (Activity) dialogContext.get();
            // No dialog opens if no activity was set or it has been collected. The early return
            // skips applyValue either way.
            if (context != null) {
                lib3c_edit_text edit = new lib3c_edit_text(context);
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit.setText(String.valueOf(nvalue));

                DialogBuilder builder = new DialogBuilder(context);
                builder.setTitle(R.string.text_select_value);
                builder.setCancelable(true);
                builder.setView(edit);
                builder.setPositiveButton(android.R.string.ok, new DialogClickListener(2, this, edit));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show(true, null);
                ThemeUtils.focusAndShowKeyboard(getContext(), edit);
            }
            return;
        }
        applyValue(nvalue);
    }

    /*
     * Seek listener
     */

    @Override
    // Handle when the seekbar changes a value
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        if (byUser) {
            // round to the number of steps
            progress = Math.round((float) (progress * step) / step) * step;

            pendingValue = progress + minValue;
            setValue(pendingValue);
            if (onValueChanging != null) {
                ((ValueChangingHandler) onValueChanging).notifyChanged();
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // NOP
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // apply the final value
        applyValue(pendingValue);
    }

    /**
     * Set the external value changing listener
     * @param vc the listener to set
     */
    public void setOnValueChanging(ValueChangingListener vc) {
        onValueChanging = vc;
    }

    /**
     * Define a per-widget onValueChanged listener
     * @param onValueChanged is the onValueChanged listener
     */
    public void setOnValueChanged(ValueChangedListener onValueChanged) {
        this.onValueChanged = onValueChanged;
    }

    public void setOnValueChangedBackground(ValueChangedBackgroundListener background) {
    }
    
    /**
     * Set the default value for this widget
     * 
     * @param defaultValue the default value to use for the undo button
     */
    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;

        // don't add another button
        int cnt = getChildCount();
        // A trailing AppCompatImageButton means the reset button is already there. In that case
        // only defaultValue is updated.
        if (cnt != 0) {
            View v = getChildAt(cnt - 1);
            if (v instanceof AppCompatImageButton) {
                // already done
                return;
            }
        }
        
        // add a new button at the end of the line
        AppCompatImageButton button = new AppCompatImageButton(getContext());
        if (lightTheme)
            button.setImageResource(R.drawable.content_undo_light);
        else
            button.setImageResource(R.drawable.content_undo);
        button.setOnClickListener(this);
        button.setId(R.id.button_reset);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(button, layoutParams);

        // Text scale is reapplied because a new child was just added.
        ThemeUtils.applyTextScale(getContext(), this);
    }

    /**
     * Set the context to use for an alert dialog when the value button is pressed
     * 
     * @param c
     *            the activity showing the dialog
     */
    public void setDialogContext(Activity c) {
        // An existing activity is kept while it is still alive. A different activity only replaces
        // it once the first has been collected.
        if (dialogContext == null || dialogContext.get() == null)
            dialogContext = new WeakReference<>(c);
    }

    /**
     * Set the value that is shown as disabled
     * @param disabledValue the value to set
     */
    public void setDisabledValue(int disabledValue) {
        this.disabledValue = disabledValue;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // also make sure inner views follow
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        valueButton.setEnabled(enabled);
    }

    /**
     * Set the value to use for the n/a state
     * @param naValue the value to use
     */
    public void setNAValue(int naValue) {
        this.naValue = naValue;
    }

    /**
     * Set the step size for use
     * @param step the step size to use
     */
    public void setStep(int step) {
        // Zero is ignored because step is the divisor in setValue and setValueRange.
        if (step != 0)
            this.step = step;
    }

    /**
     * Set the units for the current value
     * @param unit a string value to replace the 'ms' default with
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Set the value/state
     * @param value the new value to use
     */
    @SuppressLint("SetTextI18n")
    public void setValue(int value) {
        // remember the value
        this.value = value;
        
        // get the text to show
        if (value == disabledValue) {
            valueButton.setText(getContext().getString(R.string.text_disabled));
            valueLabel.setText(getContext().getString(R.string.text_disabled));
        }
        else if (value == naValue) {
            valueButton.setText(getContext().getString(R.string.text_n_a));
            valueLabel.setText(getContext().getString(R.string.text_n_a));
        }
        else {
            valueButton.setText(this.value + unit);
            valueLabel.setText(this.value + unit);
        }
        
        // The seekbar is skipped for an empty 0..0 range and for values below min, such as an n/a
        // of -1, which would give negative progress.
        if ((minValue != 0 || maxValue != 0) && this.value >= minValue) {
            // update the seekbar
            int max = (maxValue - minValue) / step;
            seekBar.setMax(max);
            max = (this.value - minValue) / step;
            seekBar.setProgress(max);
        }
    }

    /**
     * Set the string value to show for the current value
     * @param text the string to set for the button and label
     */
    public void setValue(String text) {
        // Only the text changes. The value and seekbar position stay as they were.
        valueButton.setText(text);
        valueLabel.setText(text);
    }

    /**
     * Set the range of values for the seekbar
     * @param min the minimum value
     * @param max the maximum value
     */
    public void setValueRange(int min, int max) {
        minValue = min;
        maxValue = max;
        if (minValue != 0 || maxValue != 0) {
            // Progress is recomputed from the current value against the new range, in whole steps.
            int value = (maxValue - minValue) / step;
            seekBar.setMax(value);
            value = (this.value - minValue) / step;
            seekBar.setProgress(value);
        }
    }
    
    public static final int DEFAULT_STATE = 0;
}
