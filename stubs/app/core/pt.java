// Stands in for material-calendar-view's calendar properties, under the shortened name the code uses.
package app.core;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

public final class pt {
    /** context */
    public final Context E;
    /** colours: pages, abbreviations, header, label, selection, today, disabled, abbreviation text, selection text and more */
    public int b, c_3, e, h, i, j, k, l, n;
    /** header and abbreviations bar visibility */
    public int o = View.VISIBLE, p = View.VISIBLE;
    /** selection drawable */
    public Object t;
    /** swipe enabled */
    public boolean r;
    /** the first page's calendar */
    public final Calendar v = Calendar.getInstance();

    public pt(Context context) {
        this.E = context;
    }
}
