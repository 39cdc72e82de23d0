package app.core;

import android.view.View;

/** Told when a lib3c_switch_button turns on or off. */
public interface OnCheckedChangeListener {
    void onCheckedChanged(View button, boolean checked);
}
