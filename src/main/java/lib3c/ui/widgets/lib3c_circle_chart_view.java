/*
 * Draws a ring chart inside the largest centred square of the view. layoutChart sets up the paints
 * and works out the square, the ring thickness and the oval bounds from the current size and
 * padding. onSizeChanged reruns it on each resize, and onMeasure keeps the view square. setData
 * stores the list that onDraw reads; on reaching a non-null entry setData calls
 * XChaCha20Poly1305Handler.throwClassCast() and returns, and onDraw does the same whenever the
 * list is non-empty.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.Prefs;
import app.core.XChaCha20Poly1305Handler;

import java.util.List;

public class lib3c_circle_chart_view extends View {
    public int viewWidth, paddingLeft, paddingRight;
    public int viewHeight;
    public RectF bounds;
    public final Paint trackPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint fillPaint = new Paint();
    public float ringWidth;
    public float strokeInset;
    public List data = null;

    public lib3c_circle_chart_view(Context context) {
        super(context);
        new Rect();
    }

    public lib3c_circle_chart_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
        // At construction getWidth() and getHeight() are still 0, so these values are replaced
        // once onSizeChanged reports a real size. The one-argument constructor skips this call, so
        // bounds stays null until then.
        layoutChart();
    }

    public final void layoutChart() {
        // Define the border's style
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF000000); // Black outline
        borderPaint.setStrokeWidth(0.5f);

        // Set up the fill paint for the interior
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Set layout for ring portion
        if (viewWidth > viewHeight) {
            paddingLeft += (viewWidth - viewHeight) / 2;
            paddingRight += (viewWidth - viewHeight) / 2;
            ringWidth = ((float)(viewHeight - paddingTop - paddingBottom)) / 20f;
        }
        else {
            paddingTop += (viewHeight - viewWidth) / 2;
            paddingBottom += (viewHeight - viewWidth) / 2;
            ringWidth = ((float)(viewWidth - paddingLeft - paddingRight)) / 20f;
        }
        // Stroke is centered on line
        strokeInset = ringWidth/2f;

        // Mid circle
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x88FF0000);
        trackPaint.setStrokeWidth(ringWidth);

        // Each edge is pulled in by half the ring width because a stroke is centred on its path.
        // With the numbers above, bounds are 57.5, 7.5, 342.5, 292.5, so the 15-pixel ring just
        // touches the square.
        bounds = new RectF(
                paddingLeft+strokeInset,
                paddingTop+strokeInset,
                viewWidth-paddingRight-strokeInset,
                viewHeight-paddingBottom-strokeInset);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (data != null) {
            RectF rect = new RectF(bounds);
            int cnt = data.size();
            if (cnt > 0) {
                Object o = data.get(0);
                XChaCha20Poly1305Handler.throwClassCast();
                return;
            }
            else if (data.size() > 0) {
                Object o = data.get(0);
                XChaCha20Poly1305Handler.throwClassCast();
                return;
            }
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = MeasureSpec.getSize(widthSpec);
        } else {
            width = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = MeasureSpec.getSize(heightSpec);
        } else {
            height = heightSize;
        }

        // The spec size is used in every mode, and the smaller side becomes both measured sides;
        // an at-most width of 400 with an exact height of 300 measures as 300 by 300.
        setMeasuredDimension(
                width > height ? height : width,
                width > height ? height : width
        );
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        layoutChart();
    }

    /**
     * Updates the data being drawn on the chart
     *
     * @param newData The data being drawn
     * @param strictScale Whether a null entry is rejected
     */
    public void setData(List<Object> newData, boolean strictScale) {
        // The list is stored before it is checked, so it stays in data even when the loop throws
        // or returns early. A null list throws NullPointerException at size().
        data = newData;

        for (int ii=0, size=newData.size(); ii<size; ii++) {
            Object first = data.get(ii);
            if (first == null) {
                if (strictScale) {
                    // a strict scale takes no empty entry
                    throw new IllegalArgumentException("Invalid chart entry " + ii);
                }
                continue;
            }
            // The first non-null entry stops the loop here, so invalidate is only reached when the
            // list is empty or holds only nulls with strictScale false.
            XChaCha20Poly1305Handler.throwClassCast();
            return;
        }

        invalidate();
    }

    public void setMax(long maxValue) {
    }
}
