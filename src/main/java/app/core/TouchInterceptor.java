package app.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import lib3c.ui.widgets.lib3c_drop_date;
import lib3c.ui.widgets.lib3c_drop_days;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_drop_time;

/**
 * Closes a drop-down widget's popup on a touch outside it. The type names the widget: 0 date,
 * 1 days, 2 drop-down, 3 time.
 */
public final class TouchInterceptor implements View.OnTouchListener {
    public final int type;
    public final Object owner;

    public TouchInterceptor(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
            return false;
        }
        PopupWindow popup;
        switch (type) {
            case 0:
                popup = ((lib3c_drop_date) owner).popup;
                break;
            case 1:
                popup = ((lib3c_drop_days) owner).popup;
                break;
            case 2:
                popup = ((lib3c_drop_down) owner).popupWindow;
                break;
            default:
                popup = ((lib3c_drop_time) owner).popupWindow;
        }
        if (popup != null) {
            popup.dismiss();
        }
        return true;
    }
}
