package app.core;

import lib3c.ui.widgets.lib3c_drop_days;

/** Owner of a lib3c_drop_days, told when the day selection is confirmed. */
public interface OkListener {
    void onOK(lib3c_drop_days view, int selectedDays);
}
