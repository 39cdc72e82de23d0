/*
 * ViewPager that can take its height from page content instead of the size it is given.
 * setWrapContent stores a child index; while it is -1, the initial value, the pager keeps its
 * normal measurement. Otherwise onMeasure measures every child after that index, takes the tallest
 * height the parent's spec allows, and applies it to the pager. It also writes that height into
 * the layout height of each child up to and including the index. A measuring error falls back to
 * the pager's own size, and an IllegalArgumentException from touch handling is logged through
 * CodecUtils.logCrash.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.core.CodecUtils;

public class lib3c_view_pager extends ViewPager {
    public int wrapContentIndex;

    public lib3c_view_pager(Context context) {
        this(context, null);
    }

    public lib3c_view_pager(Context context, AttributeSet attrs) {
        super(context, attrs);
        wrapContentIndex = -1;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int wrapHeight = 0;

            if (wrapContentIndex == -1) {
                /*
                 * keep the size measured by the pager
                 */
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
                return;
            }

            int childCount = getChildCount();
            // Children are measured with the pager's own specs. Under EXACTLY the spec size is
            // used, under AT_MOST the smaller of content and limit (content 300 with limit 800
            // gives 300), and under UNSPECIFIED the content height.
            for (int i = wrapContentIndex + 1; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    child.measure(widthMeasureSpec, heightMeasureSpec);

                    int childMode = View.MeasureSpec.getMode(heightMeasureSpec);
                    int h = View.MeasureSpec.getSize(heightMeasureSpec);

                    if (childMode != View.MeasureSpec.EXACTLY) {
                        int measuredHeight = child.getMeasuredHeight();
                        if (childMode == View.MeasureSpec.AT_MOST) {
                            // Don't be larger than the content nor the given size
                            h = Math.min(measuredHeight, h);
                        } else {
                            // Just don't be larger than the content
                            h = measuredHeight;
                        }
                    }

                    if (h > wrapHeight) {
                        wrapHeight = h;
                    }
                }
            }

            if (wrapHeight != 0) {
                /*
                 * use the tallest following child's height for the pager and the leading children
                 */
                setMeasuredDimension(getMeasuredWidth(), wrapHeight);

                // Each leading child gets the height through setLayoutParams, which requests a new
                // layout so those children are sized to it on the next pass.
                for (int i = 0; i <= wrapContentIndex; i++) {
                    View child = getChildAt(i);

                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    params.height = wrapHeight;
                    child.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            try {
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            CodecUtils.logCrash(e, true);
        }
        // After a logged exception the touch is reported as not handled.
        return false;
    }

    public void setWrapContent(int pageIndex) {
        wrapContentIndex = pageIndex;
    }
}
