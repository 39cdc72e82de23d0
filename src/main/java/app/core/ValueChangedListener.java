package app.core;

import lib3c.ui.widgets.lib3c_seek_value_bar;

/** Told of the value applied to a lib3c_seek_value_bar. */
public interface ValueChangedListener {
    void onBackupCountChanged(lib3c_seek_value_bar widget, int value);
}
