// Stands in for material-calendar-view's OnCalendarPageChangeListener (the stand-in CalendarView's page listener).
package com.applandeo.materialcalendarview.listeners;

public interface OnCalendarPageChangeListener {
    void onChange();
}
