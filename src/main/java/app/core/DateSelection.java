package app.core;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

/** The days currently selected in a calendar. */
public final class DateSelection {
    public final Set<Calendar> selected = new LinkedHashSet<>();
}
