/*
 * Shows a date as the button's text and lets the user change it in a drop-down DatePicker popup. A
 * click on the button inflates the picker layout, seeds it from currentDate, styles it for the
 * light or dark theme and shows it below the button. Once the popup is laid out, onGlobalLayout
 * shifts it back onto the screen if it overflows. The OK button passes the picker's values to
 * onDateChanged, which writes them into currentDate, reformats the label and dismisses the popup.
 * Cancel only dismisses, and onDismiss clears popup, so the field is null once the picker is
 * closed.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import app.core.DateChangedListener;
import app.core.Prefs;
import app.core.ThemeUtils;
import app.core.TouchInterceptor;

import ccc71.am.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class lib3c_drop_date extends AppCompatButton implements View.OnClickListener, DatePicker.OnDateChangedListener, PopupWindow.OnDismissListener, ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * Zero, used for the vertical padding, the minimum height and the touch interceptor argument.
     */
    public static final int NONE = 0;
    
    /**
     * Stays null until setCurrentDate or OK sets a date. onDateChanged changes this object in
     * place, so a Date handed to setCurrentDate changes along with it.
     */
    public Date     currentDate;
    public PopupWindow popup;
    public DatePicker datePicker;
    /**
     * Inflated anew on every click. onGlobalLayout reads it to measure the popup once it is shown.
     */
    public View pickerLayout;
    
    public lib3c_drop_date(Context context)
    {
        this(context, null);
    }
    
    @SuppressLint("UseCompatTextViewDrawableApis")
    public lib3c_drop_date(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Prefs and the accent tint are read only at runtime. The layout editor gets the dark
        // arrow with no tint.
        if (!isInEditMode()) {
            // drawable end, light or dark
            int icon = Prefs.isLightTheme() ? R.drawable.av_down_light : R.drawable.av_down;
            setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            setCompoundDrawableTintList(ColorStateList.valueOf(Prefs.getAccentColor()));
        }
        else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.av_down, 0);
        }
        // 10dp in pixels, for example 20px at density 2.0. It is used for both side paddings and
        // for the gap before the arrow.
        final float scale = getResources().getDisplayMetrics().density;
        int pad_x = (int) (10 * scale);
        setMaxLines(1);
        setCompoundDrawablePadding(pad_x);
        setPadding(pad_x, NONE, pad_x, NONE);
        setMinHeight(NONE);
        // The text is 70% of the preferred size, so 14 becomes 9.8.
        if (!isInEditMode()) setTextSize(Prefs.getTextSize() * 0.7f);

        final String namespace = "http://schemas.android.com/apk/res/android";

        setOnClickListener(this);

        // optional drawable given by android:src
        if (attrs != null) {
            String aValue = attrs.getAttributeValue(namespace, "src");
            // Only a value made of '@' and a decimal resource id is used, and it replaces the
            // arrow. If the rest does not parse as an integer, the exception is swallowed and the
            // arrow set above stays.
            if (aValue != null && aValue.startsWith("@")) {
                try {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, Integer.parseInt(aValue.substring(1)), 0);
                }
                catch (Exception ex) {
                    // ignore invalid resource id
                }
            }
        }

        if (!isInEditMode()) {
            ThemeUtils.styleButton(this, context);
        }

        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }
    
    public Date getCurrentDate() {
        return currentDate;
    }
    
    @Override
    public final void onClick(View view) {
        if (view == this) {
            // theme context for popup
            Context context = new ContextThemeWrapper(getContext(), ThemeUtils.getDialogTheme());

            // inflate the date picker layout
            LayoutInflater inflater = LayoutInflater.from(context);
            // A new layout, picker and popup are built on every click, replacing the references
            // from the last click.
            pickerLayout = inflater.inflate(R.layout.at_drop_date, null, false);
            datePicker = pickerLayout.findViewById(R.id.tp_date);
            if (currentDate != null) {
                // Date.getYear counts from 1900, so 1900 is added. Date and DatePicker both count
                // months from zero, so the month passes through unchanged.
                datePicker.updateDate(currentDate.getYear() + 1900, currentDate.getMonth(), currentDate.getDate());
            }
            datePicker.setBackground(null);
            
            ((lib3c_button) pickerLayout.findViewById(R.id.button_ok)).setOnClickListener(this);
            ((lib3c_button) pickerLayout.findViewById(R.id.button_cancel)).setOnClickListener(this);
            
            // The popup is created non-focusable and made focusable just below.
            // INPUT_METHOD_NOT_NEEDED keeps the keyboard from opening for it.
            popup = new PopupWindow(pickerLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setTouchInterceptor(new TouchInterceptor(NONE, this));
            popup.setTouchable(true);
            popup.setFocusable(true);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

            View timeLayout = this.datePicker.getChildAt(0);
            int color = Prefs.getAccentColor();
            // A pure white or pure black accent is replaced by gray before it colours the picker
            // headers.
            if (color == Color.WHITE || color == Color.BLACK) {
                color = Color.GRAY;
            }
            
            // Headers are looked up by their internal view name and may be absent, so each one is
            // null-checked before use.
            View timeHeader = ThemeUtils.findViewByName(getContext(), timeLayout, "time_header");
            if (timeHeader != null) {
                timeHeader.setBackgroundColor(color);
            }
            
            View inputHeader = ThemeUtils.findViewByName(getContext(), timeLayout, "input_header");
            if (inputHeader != null) {
                inputHeader.setBackgroundColor(color);
                if (timeHeader != null) {
                    // When both headers exist, the time header takes the input header's height so
                    // the two match.
                    timeHeader.getLayoutParams().height = inputHeader.getLayoutParams().height;
                }
            }
            
            LinearLayout layout = pickerLayout.findViewById(R.id.ll);
            
            // set background depending on theme
            int dark = context.getResources().getColor(android.R.color.background_dark, null);
            int light = context.getResources().getColor(android.R.color.background_light, null);
            Drawable background = null;
            // Edit mode takes the dark branch. In each branch the outer pickerLayout gets the
            // opposite shade to the inner layout and the picker. If the drawable lookup fails, the
            // popup's background stays null.
            if (isInEditMode() || !Prefs.isLightTheme()) {
                try {
                    background = context.getDrawable(android.R.color.background_dark);
                }
                catch (Exception ex) {
                    // keep popup without background
                }
                popup.setBackgroundDrawable(background);
                pickerLayout.setBackgroundColor(light);
                layout.setBackgroundColor(dark);
                datePicker.setBackgroundColor(dark);
            }
            else {
                try {
                    background = context.getDrawable(android.R.color.background_light);
                }
                catch (Exception ex) {
                    // keep popup without background
                }
                popup.setBackgroundDrawable(background);
                pickerLayout.setBackgroundColor(dark);
                layout.setBackgroundColor(light);
                datePicker.setBackgroundColor(light);
            }
            popup.setClippingEnabled(false);
            // don't eat outside touches
            popup.setOutsideTouchable(false);
            
            // show popup below the button
            popup.showAsDropDown(this);
            
            // handle dismiss
            popup.setOnDismissListener(this);

            // resize if needed after show
            pickerLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        else if (view.getId() == R.id.button_ok) {
            // OK goes through onDateChanged with the picker's current values, and that call also
            // dismisses the popup.
            onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        else if (view.getId() == R.id.button_cancel) {
            // The popup may already be null here, because onDismiss clears the field.
            if (popup != null) {
                popup.dismiss();
            }
        }
    }
    
    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The Date is changed and the label reformatted only when no date exists yet or the year,
        // month or day differs. The popup is dismissed in every case.
        if (currentDate == null || currentDate.getYear() + 1900 != year || currentDate.getMonth() != monthOfYear || currentDate.getDate() != dayOfMonth) {
            if (currentDate == null) {
                // A new Date starts at the current time, so that time of day stays next to the
                // chosen date.
                currentDate = new Date();
            }
            currentDate.setYear(year - 1900);
            currentDate.setMonth(monthOfYear);
            currentDate.setDate(dayOfMonth);
            // getDateInstance gives the default style for the default locale.
            SimpleDateFormat df = (SimpleDateFormat) DateFormat.getDateInstance();
            setText(df.format(currentDate));
        }
        if (popup != null) {
            popup.dismiss();
        }
    }
    
    public void setCurrentDate(Date date) {
        // Nothing happens when the new date equals the current one. Otherwise the reference is
        // stored, not copied, and the label is reformatted. datePicker keeps the last picker even
        // after dismissal, so any picker ever inflated is moved to the new date.
        if (currentDate == null || !currentDate.equals(date)) {
            currentDate = date;
            SimpleDateFormat df = (SimpleDateFormat) DateFormat.getDateInstance();
            setText(df.format(currentDate));
            if (datePicker != null) {
                datePicker.updateDate(currentDate.getYear() + 1900, currentDate.getMonth(), currentDate.getDate());
            }
        }
    }
    
    public void setOnDateChanged(DateChangedListener dateChangedListener) {
    }
    
    @Override
    public final void onDismiss()
    {
        // Cleared on every dismissal. onGlobalLayout relies on this and restores the field around
        // its own dismiss call.
        popup = null;
    }
    
    @Override
    public final void onGlobalLayout()
    {
        Context context = pickerLayout.getContext();
        // Removed first, so the re-show below cannot trigger this check again.
        pickerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // get measures
        int height = pickerLayout.getHeight();
        boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
        int navigation_bar_height = 0;
        if (!menu) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigation_bar_height = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        int availableHeight = context.getResources().getDisplayMetrics().heightPixels;
        int[] anchor_pos = new int[2];
        getLocationOnScreen(anchor_pos);
        // Screen y of the button's bottom edge, where the top of the drop-down sits.
        int bottom = getHeight() + anchor_pos[1];
        // Highest top position that keeps the whole popup on screen, clamped to 0 when the popup
        // is taller than the screen. For example, a 2000px screen and an 800px popup give y_max
        // 1200.
        int y_max = availableHeight - height;
        if (y_max < 0) y_max = 0;
        int width = pickerLayout.getWidth();
        int screen_width = context.getResources().getDisplayMetrics().widthPixels;
        int right = anchor_pos[0] + width;
        
        // check if the popup goes past the bottom or the right edge of the screen
        if (bottom > y_max || right > screen_width) {
            PopupWindow window = popup;
            if (window != null) {
                window.dismiss();
                // dismissing clears the field, keep the same popup
                popup = window;
                // Pins the popup to its measured width before it is shown again.
                if (right > screen_width) window.setWidth(width);
                // show again, shifted to fit on screen
                popup.showAsDropDown(
                    this,
                    right > screen_width ? screen_width-right : 0,
                    bottom > y_max ? y_max-bottom : 0
                );
            }
        }
    }
}
