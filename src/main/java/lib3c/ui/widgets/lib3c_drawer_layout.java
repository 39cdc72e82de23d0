/*
 * Extends DrawerLayout so that touch interception never throws and measuring always uses exact
 * specs.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class lib3c_drawer_layout extends DrawerLayout {
    public lib3c_drawer_layout(Context context) {
        super(context);
    }

    public lib3c_drawer_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any Throwable from the parent's interception is swallowed and the event is not
        // intercepted, so it passes on to the children.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable ignored) {}
        return false;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are kept whatever the mode, so even an UNSPECIFIED spec passes its size on as
        // an exact one.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // always measure with exact specs of the given sizes
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY));
    }
}
