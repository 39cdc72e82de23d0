package app.core;

import java.util.Calendar;

/** One picked day of the calendar picker. */
public final class DayHolder {
    public final Calendar calendar;

    public DayHolder(Calendar calendar) {
        this.calendar = calendar;
    }
}
