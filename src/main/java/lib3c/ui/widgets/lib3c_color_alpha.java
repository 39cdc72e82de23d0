/*
 * Shows an alpha slider for one base colour and reports the colour picked at the touch point.
 * setInitialColor builds a gradient running diagonally from the opaque colour to its fully
 * transparent form. onMeasure sizes the view and keeps viewWidth, viewHeight and bounds in step,
 * and onDraw fills the view with the gradient. Each touch turns its height into an alpha value and
 * sends the result to the registered ColorChangeUpdater.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ColorChangeUpdater;

public class lib3c_color_alpha extends View {
    public int initialColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int viewWidth;
    public int viewHeight;
    public LinearGradient gradient;
    public Rect bounds;
    public ColorChangeUpdater colorListener;

    public lib3c_color_alpha(Context context) {
        this(context, null);
    }

    public lib3c_color_alpha(Context context, AttributeSet attrs){
        super(context, attrs);

        // initial view dimensions for layout design
        viewWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
        viewHeight = (int) (160 * context.getResources().getDisplayMetrics().density);

        bounds = new Rect(0,0,viewWidth,viewHeight);

        if (isInEditMode()) {
            initialColor = Color.BLUE;
            setInitialColor(Color.BLUE);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setShader(gradient);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is as wide as the view and centred on the edges of bounds. Its overlapping
        // halves cover the view from edge to edge, so the whole view is painted rather than an
        // outline.
        paint.setStrokeWidth(viewWidth);
        if (canvas != null) {
            canvas.drawRect(bounds, paint);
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
            //Can't be bigger than...
            if (widthSize < viewWidth) {
                width = widthSize;
            } else {
                width = viewWidth;
            }
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = viewWidth;
        } else {
            width = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            if (heightSize < viewHeight) {
                height = heightSize;
            } else {
                height = viewHeight;
            }
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = viewHeight;
        } else {
            height = heightSize;
        }

        // The chosen size replaces the defaults, so a later AT_MOST pass caps against the last
        // measured size. At density 2, an AT_MOST width of 200 measures as 96.
        viewWidth = width;
        bounds.right = width;
        viewHeight = height;
        bounds.bottom = height;

        setMeasuredDimension(width, height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float marker_y = event.getY();
        // y is clamped to the view and inverted, so the top gives alpha 255 and the bottom 0. With
        // viewHeight 320 and y 80, 255 * 240 / 320 truncates to 191.
        if (marker_y > viewHeight) marker_y = viewHeight;
        else if (marker_y < 0) marker_y = 0;
        float only_alpha = (viewHeight - marker_y);
        int pos = (int)(255 * only_alpha)/viewHeight;
        // The computed alpha replaces the top eight bits of the base colour, and its RGB is kept.
        int color = (pos << 24) | (initialColor & 0x00ffffff);

        // Down, move and up all report the colour. Every event returns true, so the view keeps
        // receiving the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN: {
                if (colorListener != null) {
                    colorListener.onColorChanged(color);
                }
            }
        }

        return true;
    }

    public void setInitialColor(int color) {
        // An unchanged colour rebuilds nothing. The gradient spans the viewWidth and viewHeight in
        // effect at this call, because onMeasure does not rebuild it.
        if (initialColor != color) {
            initialColor = color;

            gradient = new LinearGradient(
                    0,
                    0,
                    viewWidth,
                    viewHeight,
                    new int[]{
                            initialColor,
                            initialColor & 0x00FFFFFF,
                    },
                    null,
                    Shader.TileMode.CLAMP
            );
            bounds = new Rect(0,0,viewWidth,viewHeight);
            invalidate();
        }
    }

    public void setOnColorChangeUpdater(ColorChangeUpdater colorListener) {
        this.colorListener = colorListener;
    }
}
