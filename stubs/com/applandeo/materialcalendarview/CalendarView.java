// Stands in for material-calendar-view's CalendarView (final in the served 1.9.2): a month header with previous/forward buttons, week abbreviations and a page area.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.core.AppException;
import app.core.pt;

import ccc71.am.R;

import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    /** the number of pages either side of the first one */
    public static final int l = 2401;
    /** previous and forward buttons */
    public final ImageButton d;
    public final ImageButton c_3;
    private final pt properties;
    private final TextView label;
    private final Calendar page = Calendar.getInstance();
    private Calendar minimum, maximum;
    private OnCalendarPageChangeListener forwardListener, previousListener;

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        properties = new pt(context);
        page.set(Calendar.DAY_OF_MONTH, 1);

        ConstraintLayout header = new ConstraintLayout(context);
        header.setId(R.id.calendarHeader);
        LinearLayout row = new LinearLayout(context);
        d = new ImageButton(context);
        d.setId(R.id.previousButton);
        label = new TextView(context);
        label.setId(R.id.currentDateLabel);
        label.setGravity(Gravity.CENTER);
        c_3 = new ImageButton(context);
        c_3.setId(R.id.forwardButton);
        row.addView(d);
        row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(c_3);
        header.addView(row, new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout abbreviations = new LinearLayout(context);
        abbreviations.setId(R.id.abbreviationsBar);
        String[] days = new DateFormatSymbols().getShortWeekdays();
        int first = properties.v.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setText(days[(first - 1 + i) % 7 + 1]);
            abbreviations.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(abbreviations, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ViewPager pager = new ViewPager(context);
        pager.setId(R.id.calendarViewPager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        d.setOnClickListener(v -> turn(-1, previousListener));
        c_3.setOnClickListener(v -> turn(1, forwardListener));
        showLabel();
    }

    private void turn(int months, OnCalendarPageChangeListener listener) {
        page.add(Calendar.MONTH, months);
        showLabel();
        if (listener != null) listener.onChange();
    }

    private void showLabel() {
        label.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(page.getTime()));
    }

    public pt getCalendarProperties() {
        return properties;
    }

    public Calendar getCurrentPageDate() {
        return (Calendar) page.clone();
    }

    public void setDate(Date date) throws AppException {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if ((minimum != null && c.before(minimum)) || (maximum != null && c.after(maximum))) {
            throw new AppException("Date out of range: " + date);
        }
        page.setTime(date);
        page.set(Calendar.DAY_OF_MONTH, 1);
        showLabel();
    }

    public void setMinimumDate(Calendar date) {
        minimum = date;
    }

    public void setMaximumDate(Calendar date) {
        maximum = date;
    }

    public void setOnForwardPageChangeListener(OnCalendarPageChangeListener listener) {
        forwardListener = listener;
    }

    public void setOnPreviousPageChangeListener(OnCalendarPageChangeListener listener) {
        previousListener = listener;
    }
}
