/*
 * A button that shows a time of day and, when tapped, opens a popup time picker below itself. The
 * tap runs onClick with the button itself: the popup is built and its picker is filled from
 * currentTime. The popup's OK button also runs onClick, with a different view, and that path
 * passes the picker's hour and minute to onTimeChanged, which updates currentTime, the text and
 * the listener before closing the popup. After the popup's first layout, onGlobalLayout checks
 * whether it fits on the screen and shows it again, shifted, if it does not. onDismiss clears
 * popupWindow, so the field is non-null only while the popup is showing.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;

import app.core.Prefs;
import app.core.TimeChangedListener;
import app.core.TouchInterceptor;
import app.core.ViewUtils;

import ccc71.am.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class lib3c_drop_time extends AppCompatButton implements View.OnClickListener, TimePicker.OnTimeChangedListener, PopupWindow.OnDismissListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final int DEFAULT_VALUE = 0;
    public Date currentTime;
    public TimeChangedListener timeChangeListener;
	public View popupView;
    public PopupWindow popupWindow;
	public TimePicker timePicker;

    public lib3c_drop_time(Context context) {
        this(context, null);
    }

    public lib3c_drop_time(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, Prefs.isLightTheme() ? R.drawable.av_down_light : R.drawable.av_down, 0);
            setCompoundDrawableTintList(ColorStateList.valueOf(Prefs.getPrimaryColor()));
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.av_down, 0);
        }

        // 10 dp in pixels, used for both the drawable gap and the side padding.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setMaxLines(1);
        setCompoundDrawablePadding(padding);
        setPadding(padding, 0, padding, 0);
        setMinHeight(0);

        if (!isInEditMode()) setTextSize(Prefs.getTextSize() * 0.7f);

        setOnClickListener(this);

        if (attrs != null) {
            String drawableName = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
            if (drawableName != null && drawableName.startsWith("@")) {
                try {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, Integer.parseInt(drawableName.substring(1)), 0);
                } catch (Exception ex) {
                }
            }
        }

        if (!isInEditMode()) ViewUtils.styleButton(this, context);

        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    public final void updateTimeText() {
        // 12-hour time with an AM/PM marker and a zone name, unless the device uses 24-hour time;
        // e.g. 14:05 shows as "02:05 PM" plus the zone, or as "14:05".
        String format = "hh:mm a zz";
        if (DateFormat.is24HourFormat(getContext())) format = "HH:mm";

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        setText(sdf.format(currentTime));
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    @Override
    public final void onClick(View v) {
        // The button and the popup's OK button share this listener; the view tells them apart.
        if (v == this) {
            Context context = new ContextThemeWrapper(getContext(), ViewUtils.getDialogTheme());
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            popupView = layoutInflater.inflate(R.layout.at_drop_time, null, false);
            timePicker = popupView.findViewById(R.id.tp_time);
            // With no time set, the picker starts at 00:00.
            timePicker.setCurrentHour(currentTime != null ? currentTime.getHours() : 0);
            timePicker.setCurrentMinute(currentTime != null ? currentTime.getMinutes() : 0);
            timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
            timePicker.setBackground(null);

            ((lib3c_button) popupView.findViewById(R.id.button_ok)).setOnClickListener(this);

            // Created without focus; focus is turned on just below, after the touch interceptor is
            // set.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

            popupWindow.setTouchInterceptor(new TouchInterceptor(3, this));
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

            // The default header colour is opaque grey 0xFF888888. It is replaced by the primary
            // colour unless that colour is pure white or pure black.
            int c = -7829368;
            View v2 = timePicker.getChildAt(0);

            int primaryColor = Prefs.getPrimaryColor();
            if (primaryColor != 0xFFFFFFFF && primaryColor != 0xFF000000) c = primaryColor;

            // The header views are looked up by name inside the picker's first child, and any that
            // are not found are skipped; the time header's height is set to match the input
            // header's.
            View v3 = ViewUtils.findViewByName(getContext(), v2, "time_header");
            if (v3 != null) v3.setBackgroundColor(c);
            View v4 = ViewUtils.findViewByName(getContext(), v2, "input_header");
            if (v4 != null) {
                v4.setBackgroundColor(c);
                if (v3 != null) v3.getLayoutParams().height = v4.getLayoutParams().height;
            }

            LinearLayout ll_content_parent = popupView.findViewById(R.id.ll);

            // The outer view gets the colour opposite to the inner layout and the picker, so the
            // two colours contrast.
            int darkColor = context.getResources().getColor(android.R.color.background_dark, null);
            int lightColor = context.getResources().getColor(android.R.color.background_light, null);
            if (Prefs.isLightTheme()) {
                try {
                    popupWindow.setBackgroundDrawable(context.getDrawable(android.R.color.background_light));
                } catch (Exception e) {
                    popupWindow.setBackgroundDrawable(null);
                }
                popupView.setBackgroundColor(darkColor);
                ll_content_parent.setBackgroundColor(lightColor);
                timePicker.setBackgroundColor(lightColor);
            } else {
                try {
                    popupWindow.setBackgroundDrawable(context.getDrawable(android.R.color.background_dark));
                } catch (Exception e) {
                    popupWindow.setBackgroundDrawable(null);
                }
                popupView.setBackgroundColor(lightColor);
                ll_content_parent.setBackgroundColor(darkColor);
                timePicker.setBackgroundColor(darkColor);
            }

            popupWindow.setClippingEnabled(false);

            popupWindow.setOutsideTouchable(false);

            popupWindow.showAsDropDown(this);

            popupWindow.setOnDismissListener(this);
            // The popup's real size is known only after layout, so the fit check runs in
            // onGlobalLayout.
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            TimePicker tp_time = timePicker;
            // The OK button path: passes the picker's values on as a time change.
            onTimeChanged(tp_time, tp_time.getCurrentHour(), tp_time.getCurrentMinute());
        }
    }

    @Override
    public final void onDismiss() {
        popupWindow = null;
    }

    @Override
    public final void onGlobalLayout() {
        Context context = popupView.getContext();

        // The listener is removed first so the check runs once for each popup and showing it again
        // does not run it a second time.
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int popup_view_height = popupView.getHeight();
        int screen_height = context.getResources().getDisplayMetrics().heightPixels;
        int[] screenLocation = new int[2];
        getLocationOnScreen(screenLocation);
        // The popup's top sits at the button's bottom; max_y is the lowest top at which the whole
        // popup still fits. E.g. a 2000 px screen and an 800 px popup give max_y 1200, so a button
        // bottom at 1500 means moving up by 300.
        int screen_y = screenLocation[1]+getHeight();
        int max_y = screen_height-popup_view_height;
        if (max_y < 0) max_y = 0;

        int popup_view_width = popupView.getWidth();
        int screen_width = context.getResources().getDisplayMetrics().widthPixels;
        // The right edge is the button's left plus the popup's width, e.g. 700 + 500 = 1200 on a
        // 1080 px screen, which overflows by 120.
        int screen_x = screenLocation[0]+popup_view_width;

        if (screen_y <= max_y && screen_x <= screen_width) return; /* We're ok */

        if (popupWindow != null) {
            PopupWindow popup = popupWindow;
            popup.dismiss();
            // dismissing clears popupWindow through onDismiss, so keep the same window
            popupWindow = popup;
            // The width is fixed to the measured width so the popup keeps its size when shown
            // again.
            if (screen_x > screen_width) popup.setWidth(popup_view_width);
            // Negative offsets move the popup left or up by exactly the overflow, e.g. -120 and
            // -300 in the examples above.
            popupWindow.showAsDropDown(this, screen_x > screen_width ? screen_width-screen_x : 0, screen_y > max_y ? max_y-screen_y : 0);
        }
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Only a differing hour or minute updates the text and tells the listener. The popup
        // is dismissed either way.
        if (currentTime == null || currentTime.getMinutes() != minute || currentTime.getHours() != hourOfDay) {
            if (currentTime == null) {
                // A new Date takes today's date and the current seconds; only the hour and minute
                // are replaced.
                currentTime = new Date();
            }
            currentTime.setMinutes(minute);
            currentTime.setHours(hourOfDay);
            updateTimeText();

            if (timeChangeListener != null) {
                timeChangeListener.onTimeChanged(this, hourOfDay, minute);
            }
        }

        // Dismissing calls onDismiss, which clears popupWindow.
        if (popupWindow != null) popupWindow.dismiss();
    }

    public void setCurrentTime(Date time) {
        // Date.equals compares milliseconds, so setting an equal time does nothing.
        if (currentTime == null || !currentTime.equals(time)) {
            currentTime = time;

            updateTimeText();

            // The picker exists only after the first click; if it exists, it is updated to match.
            if (timePicker != null) {
                timePicker.setCurrentHour(time.getHours());
                timePicker.setCurrentMinute(time.getMinutes());
            }
        }
    }

    public void setOnTimeChanged(TimeChangedListener listener) {
        timeChangeListener = listener;
    }

}
