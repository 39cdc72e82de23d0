package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class lib3c_vertical_scroll_view extends ScrollView {
    public lib3c_vertical_scroll_view(Context context) {
        this(context, null);
    }

    public lib3c_vertical_scroll_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shrink to the single child's height, capped at 500
        if (getChildCount() == 1) {
            // This is the child's height from the previous pass, because super measures it
            // afterwards. The cap is 500px.
            int wanted = getChildAt(0).getMeasuredHeight();
            int max = 500;
            if (wanted > max) {
                wanted = max;
            }
            // Only shrinks. The layout height and minimum height are set when the wanted height
            // is non-zero and this view was measured at least as tall as the wanted height.
            if (wanted > 0 && getMeasuredHeight() >= wanted) {
                getLayoutParams().height = wanted;
                setMinimumHeight(wanted);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
