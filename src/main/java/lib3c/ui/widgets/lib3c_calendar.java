/*
 * Styles a third-party month calendar from the theme and the dark-mode and accent preferences, and
 * blanks its navigation arrows past stored date limits. The constructors run initStyle, which
 * colors the properties and header views and registers this view for forward and previous page
 * changes. Each page change goes through onChange to updateNavigation, which refreshes an attached
 * calendar's arrows and then this one's. setDate, setMinimumDate and setMaximumDate keep the local
 * limits that updateArrows compares against.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.pt;

import app.core.AppException;
import app.core.Prefs;
import app.core.ThemeUtils;
import app.core.UnsafeUtil;

import ccc71.am.R;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;

import java.util.Calendar;
import java.util.Date;

public class lib3c_calendar extends CalendarView implements OnCalendarPageChangeListener {
	/**
	 * It is only read in updateNavigation, which casts it to lib3c_calendar, so a listener of any
	 * other type makes that cast throw.
	 */
	@Nullable
	public OnCalendarPageChangeListener pageChangeListener;
	/**
	 * Stays null until setMinimumDate; Calendar.before(null) returns false, so without a limit the
	 * arrow is always shown.
	 */
	public Calendar minimumDate;
	public Calendar maximumDate;

	public lib3c_calendar(@NonNull final Context context , @Nullable final AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	public lib3c_calendar(@NonNull final Context context , @Nullable final AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initStyle();
	}

	public final void initStyle() {
		// use the theme's elevated background
		int[] attrs = new int[] { R.attr.elevatedBackground };
		// If the theme lacks the attribute, resId is 0, and setBackgroundResource(0) leaves no
		// background.
		TypedArray ta = getContext().obtainStyledAttributes(attrs);
		int resId = ta.getResourceId(0, 0);
		ta.recycle();
		setBackgroundResource(resId);

		pt p = getCalendarProperties();

		// With no properties object the color setup is skipped, but the arrow images and listeners
		// below are still set.
		if (p != null) {
			Context context = p.E;
			final boolean dark = !isInEditMode() && Prefs.isDarkTheme();
			int color = 0xff33b5e5;
			if (!isInEditMode()) {
				color = Prefs.getAccentColor();
			}

			// The mask limits the accent color; with the fallback color, light mode gives
			// 0xff22a0a0 and dark gives 0x4033b5e5. This value is later applied as the
			// abbreviations bar background.
			p.j = ((dark) ? 0x40ffffff : 0xffaaaaaa) & color;
			p.i = (dark) ? Color.WHITE : Color.BLACK;
			p.b = (dark) ? Color.WHITE : Color.BLACK;
			p.t = null;
			p.r = true;
			p.e = color;
			p.l = (dark) ? Color.BLACK : Color.WHITE;
			p.c_3 = (dark) ? Color.BLACK : Color.WHITE;
			p.n = 0xff808080;
			p.k = (dark) ? Color.BLACK : Color.WHITE;
			p.h = color;

			View calendarView = getRootView();

			// set header background, positive values are color resources
			int t = p.b;
			// Positive values are resolved as color resource ids; opaque colors such as
			// Color.WHITE (-1) are negative and are used as is, while 0 leaves the header
			// unchanged.
			if (t > 0) t = context.getColor(t);
			if (t != 0) ((ConstraintLayout) calendarView.findViewById(R.id.calendarHeader)).setBackgroundColor(t);

			// set header visibility
			t = p.o;
			((ConstraintLayout) calendarView.findViewById(R.id.calendarHeader)).setVisibility(t);

			// set abbreviations bar visibility
			t = p.p;
			((LinearLayout) calendarView.findViewById(R.id.abbreviationsBar)).setVisibility(t);

			// set buttons
			calendarView.findViewById(R.id.previousButton).setVisibility(View.VISIBLE);
			calendarView.findViewById(R.id.forwardButton).setVisibility(View.VISIBLE);

			// set current date label color
			t = p.c_3;
			if (t > 0) t = context.getColor(t);
			if (t != 0) ((TextView) calendarView.findViewById(R.id.currentDateLabel)).setTextColor(t);

			// set abbreviations background
			t = p.j;
			if (t != 0) calendarView.findViewById(R.id.abbreviationsBar).setBackgroundColor(t);

			// style the week day abbreviations
			UnsafeUtil.styleWeekHeader(getRootView(), p.k, p.v.getFirstDayOfWeek());

			// set background behind viewPager
			t = p.i;
			if (t != 0) calendarView.findViewById(R.id.calendarViewPager).setBackgroundColor(t);
		}

		// These arrow images are set whether or not properties were found; updateArrows later
		// swaps them to resource 0 at the limits.
		d.setImageResource(ThemeUtils.getResourceIdFromAttr(getContext(), R.attr.menu_previous));
		c_3.setImageResource(ThemeUtils.getResourceIdFromAttr(getContext(), R.attr.menu_next));
		// Registering for both directions makes every page flip reach onChange.
		setOnForwardPageChangeListener(this);
		setOnPreviousPageChangeListener(this);
	}

	@Override
	public void onChange() {
		updateNavigation();
	}

	public final void updateNavigation() {
		// The attached calendar's arrows are refreshed before this view's own.
		if (pageChangeListener != null) ((lib3c_calendar) pageChangeListener).updateNavigation();
		updateArrows();
	}

	public final void updateArrows() {
		final Calendar c = getCurrentPageDate();

		// set arrow to nothing if past limit
		if (c.before(minimumDate))
			d.setImageResource(0);
		else d.setImageResource(ThemeUtils.getResourceIdFromAttr(getContext(), R.attr.menu_previous));

		// Example: page date 1 March with a maximum of 15 March becomes 1 April, which is after
		// the maximum, so the forward image is cleared.
		c.add(Calendar.MONTH, 1);
		// set arrow to nothing if past limit
		if (c.after(maximumDate))
			c_3.setImageResource(0);
		else c_3.setImageResource(ThemeUtils.getResourceIdFromAttr(getContext(), R.attr.menu_next));
	}

	@Override
	public void setDate(Date date) throws AppException {
		// If the super call throws, the arrows are left as they were.
		super.setDate(date);
		updateArrows();
	}
	
	@Override
	public void setMaximumDate(Calendar date)
	{
		// Kept locally because updateArrows compares against this field.
		maximumDate = date;
		super.setMaximumDate(date);
	}
	
	@Override
	public void setMinimumDate(Calendar date)
	{
		minimumDate = date;
		super.setMinimumDate(date); 
	}
	
	/**
	 * Only stores the listener; it is never called through the listener interface here.
	 */
	public void setOnPageChangeListener(OnCalendarPageChangeListener listener)
	{
		pageChangeListener = listener;
	}
}
