package app.core;

import lib3c.ui.widgets.lib3c_drop_time;

/** Owner of a lib3c_drop_time, told of the picked time. */
public interface TimeChangedListener {
    void onTimeChanged(lib3c_drop_time view, int hourOfDay, int minute);
}
