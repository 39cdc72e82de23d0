/*
 * Shows a vertical shade slider for one base colour, from white at the top through the colour at
 * the middle to black at the bottom, and reports the opaque colour picked at the touch point.
 * setInitialColor creates the gradient. onMeasure fixes the size, updates viewWidth, viewHeight,
 * halfHeight and bounds, and rebuilds an existing gradient for the new height, which onDraw then
 * fills the view with. onTouchEvent computes the colour from the same three stops using integer
 * arithmetic and passes it to the registered ColorChangeUpdater.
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

public class lib3c_color_gradient extends View {
    public int initialColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int viewWidth;
    public int viewHeight;
    public LinearGradient gradient;
    public Rect bounds;
    public ColorChangeUpdater colorListener;
    /**
     * Midpoint of the height, where the unmixed base colour sits; both halves of the touch
     * calculation divide by it.
     */
    public int halfHeight;

    public lib3c_color_gradient(Context context) {
        this(context, null);
    }

    public lib3c_color_gradient(Context context, AttributeSet attrs){
        super(context, attrs);

        // initial view dimensions for layout design
        viewWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
        viewHeight = (int) (160 * context.getResources().getDisplayMetrics().density);
        halfHeight = viewHeight/2;

        bounds = new Rect(0,0,viewWidth,viewHeight);

        if (isInEditMode()) {
            setInitialColor(Color.BLUE);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setShader(gradient);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is as wide as the view and centred on each edge of bounds, so the drawn
        // rectangle covers the whole view.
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

        // The chosen size replaces the defaults that later AT_MOST and UNSPECIFIED passes use.
        viewWidth = width;
        bounds.right = width;
        viewHeight = height;
        bounds.bottom = height;
        halfHeight = height/2;
        // The gradient is rebuilt only once setInitialColor has created one, so it stretches over
        // the new height.
        if (gradient != null) {
            gradient = new LinearGradient(0, 0, 0, height,
                    new int[]{0xFFFFFFFF, initialColor, 0xFF000000}, null, Shader.TileMode.CLAMP);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int color;

        float marker_y = event.getY();
        if (marker_y > viewHeight) marker_y = viewHeight;
        else if (marker_y < 0) marker_y = 0;
        // Channels of the base colour; its alpha is ignored, and the reported colour is always
        // opaque.
        int r = (initialColor >> 16) & 0xFF;
        int g = (initialColor >> 8) & 0xFF;
        int b = (initialColor >> 0) & 0xFF;
        // Lower half: the colour fades linearly to black at the bottom. With viewHeight 320,
        // halfHeight 160 and a red channel of 200, y 240 gives 80 * 200 / 160 = 100.
        if (marker_y > halfHeight) {
            r = (int)((viewHeight - marker_y) * r)/halfHeight;
            g = (int)((viewHeight - marker_y) * g)/halfHeight;
            b = (int)((viewHeight - marker_y) * b)/halfHeight;
        }
        else {
            // Upper half: white at y 0 blends into the base colour at halfHeight. With the same
            // values, y 80 gives (80 * 255 + 80 * 200) / 160, truncated to 227.
            r = (int)((((halfHeight - marker_y) * 255) + (marker_y * r))/halfHeight);
            g = (int)((((halfHeight - marker_y) * 255) + (marker_y * g))/halfHeight);
            b = (int)((((halfHeight - marker_y) * 255) + (marker_y * b))/halfHeight);
        }
        color = Color.argb(255, r, g, b);

        // Down, move and up report the colour. True is returned for every event, so the view keeps
        // the gesture.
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
        // A repeated colour leaves the gradient and bounds as they are.
        if (initialColor != color) {
            initialColor = color;
            // No positions are given, so the three stops are evenly spaced down the height:
            // white, then the colour at the middle, then black.
            gradient = new LinearGradient(
                    0,
                    0,
                    0,
                    viewHeight,
                    new int[]{
                            0xFFFFFFFF,
                            initialColor,
                            0xFF000000,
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
