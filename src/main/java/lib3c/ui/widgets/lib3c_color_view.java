/*
 * Implements a colour wheel made of a ring painted with a hue sweep and a central swatch showing
 * the current colour. Touching the ring picks a hue from the touch angle, stores it in wheelPaint
 * and reports it to the ColorChangeUpdater. Pressing and releasing on the swatch passes the colour
 * to the host dialog's listener and dismisses the dialog. onMeasure and onDraw recompute centerX,
 * centerY and indicatorRadius, and onTouchEvent tests touches against them. selecting and inCircle
 * carry a swatch press across events and drive the highlight ring that onDraw adds.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ColorChangeUpdater;
import app.core.ColorPickerDialog;
import app.core.ColorPickerDialogHost;
import app.core.MarkerInterface2;

public class lib3c_color_view extends View {
    public final Paint ringPaint;
    /**
     * Swatch radius. Its first value, 30, also becomes the ring's stroke width, which stays fixed
     * when the radius is recomputed.
     */
    public int indicatorRadius = 30;
    public RectF ovalBounds;
    public Paint wheelPaint = null;
    /**
     * selecting is true while a press that began on the swatch lasts; inCircle tells whether that
     * press is still over the swatch.
     */
    public boolean selecting;
    public boolean inCircle;
    public int centerX;
    public int centerY;
    public ColorChangeUpdater colorChangeListener;
    public MarkerInterface2 colorSelectedListener;

    /**
     * Hue stops spaced evenly round the wheel. The first and last are equal, so the colour wraps
     * without a seam where the angle returns to 0.
     */
    public final int[] sweepColors = {
            0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
    };

    public lib3c_color_view(Context context){this(context,null);}

    public lib3c_color_view(Context context, AttributeSet attr){
        super(context, attr);

        // The sweep is centred at the origin because onDraw moves the canvas origin to the view
        // centre before drawing.
        Shader s = new SweepGradient( 0, 0, sweepColors, null);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(s);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(indicatorRadius);

        centerX = (int) (80 * context.getResources().getDisplayMetrics().density);
        centerY = (int) (80 * context.getResources().getDisplayMetrics().density);
        // Default centre of 80 dp. At density 2 this gives centerX 160, indicatorRadius 64 and an
        // oval radius of 160 - 15 = 145, so the outer edge of the 30-pixel ring reaches the view
        // edge.
        indicatorRadius = (int)(centerX / 2.5);

        // set the dimensions of the oval bounds of the pickerView
        float radius = centerX - (0.5f * ringPaint.getStrokeWidth());
        ovalBounds = new RectF(-radius, -radius, radius, radius);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width, height;
        float radius;
        width = getWidth();
        // The centre follows the laid-out size, and the swatch radius is kept at centerX / 2.5.
        centerX = width / 2;
        height = getHeight();
        centerY = height / 2;
        indicatorRadius = (int)(centerX / 2.5);
        radius = centerX - (0.5f* ringPaint.getStrokeWidth());

        if (ovalBounds == null) {
            ovalBounds = new RectF(-radius, -radius, radius, radius);
        }
        if (ovalBounds.left != radius) {
            ovalBounds.left = ovalBounds.top = -radius;
            ovalBounds.bottom = ovalBounds.right = radius;
        }

        canvas.translate(centerX, centerY);

        canvas.drawOval(ovalBounds, ringPaint);

        // Until setInitialColor supplies its own paint, the swatch is drawn with the ring's paint.
        if (wheelPaint == null) {
            wheelPaint = ringPaint;
        }
        canvas.drawCircle(0, 0, indicatorRadius, wheelPaint);
        // while selecting, draw a ring around the center circle
        if (selecting) {
            // Changing alpha changes the colour, so the saved colour is restored together with
            // the saved style for the next swatch draw.
            int color = wheelPaint.getColor();
            Paint.Style style = wheelPaint.getStyle();
            wheelPaint.setStyle(Paint.Style.STROKE);
            if (inCircle) {
                wheelPaint.setAlpha(255);
            } else {
                wheelPaint.setAlpha(128);
            }
            // The highlight sits one stroke width outside the swatch. It is opaque while the
            // finger is on the swatch and half transparent once the finger leaves.
            canvas.drawCircle(0, 0, indicatorRadius + wheelPaint.getStrokeWidth(), wheelPaint);
            wheelPaint.setStyle(style);
            wheelPaint.setColor(color);
        }
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // an exact width also serves as the size the height is taken from
        int heightSource = heightSize;
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                // UNSPECIFIED in either direction falls back to the previous centerX, so the last
                // measured size carries into the next pass.
                width = centerX * 2;
                break;
            case MeasureSpec.AT_MOST:
                //Can't be bigger than...
                if (widthSize < centerX * 2) {
                    width = widthSize;
                } else {
                    width = centerX * 2;
                }
                break;
            case MeasureSpec.EXACTLY:
                //Must be this size
                width = widthSize;
                heightSource = widthSize;
                break;
            default:
                width = widthSize;
                break;
        }

        // an exact height also sets the measured width
        int measuredWidth = width;
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                height = centerX * 2;
                break;
            case MeasureSpec.AT_MOST:
                //Can't be bigger than...
                if (heightSource < centerX * 2) {
                    height = heightSource;
                } else {
                    height = centerX * 2;
                }
                break;
            case MeasureSpec.EXACTLY:
                //Must be this size
                height = heightSource;
                measuredWidth = heightSource;
                break;
            default:
                height = heightSource;
                break;
        }
        // The new centre is half the mean of the two sides. An exact width of 300 with an exact
        // height of 500 makes both sides 300, so the radius is 600 >> 2 = 150 and indicatorRadius
        // is 60.
        int radius = (measuredWidth + height) >> 2;
        centerX = radius;
        centerY = radius;
        indicatorRadius = (int)(centerX / 2.5);

        setMeasuredDimension(measuredWidth, height);
    }


    @Override public final boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are made relative to the centre, so they can be compared with
        // indicatorRadius and passed to atan2.
        float x = event.getX() - centerX;
        float y = event.getY() - centerY;
        boolean inCenter = Math.sqrt(x * x + y * y) <= indicatorRadius;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the swatch starts selecting and picks no colour. A press elsewhere
                // continues into the move case and picks a colour at once.
                selecting = inCenter;
                if (selecting) {
                    inCircle = true;
                    invalidate();
                    break;
                }
            // fall through to set color when down outside the center
            case MotionEvent.ACTION_MOVE:
                if (!selecting) {
                    // atan2 gives the angle in radians, with y growing downwards. A touch straight
                    // below the centre gives π/2, so unit is 0.25.
                    float angle = (float) Math.atan2(y, x);
                    // need to turn angle [-PI ... PI] into unit [0....1]
                    float unit = angle / 6.283185f;
                    if (unit < 0) {
                        unit += 1;
                    }
                    // wheelPaint holds the picked colour, so the swatch redraws with it and a
                    // later confirm reads it back.
                    wheelPaint.setColor(interpolateColor(sweepColors, unit));

                    if (colorChangeListener != null) {
                        colorChangeListener.onColorChanged(wheelPaint.getColor());
                    }
                    invalidate();
                    break;
                }
                // while selecting, track whether the touch is still on the center
                if (inCircle != inCenter) {
                    inCircle = inCenter;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selecting) {
                    // The colour is confirmed only when the release is still on the swatch.
                    // colorSelectedListener must be a ColorPickerDialogHost, otherwise the cast
                    // throws ClassCastException. The dialog's listener gets the colour and the
                    // dialog is dismissed.
                    if (inCenter && (colorSelectedListener != null)) {
                        int color = wheelPaint.getColor();
                        ColorPickerDialog dialog = ((ColorPickerDialogHost) colorSelectedListener).dialog;
                        ColorChangeUpdater updater = dialog.colorListener;
                        if (updater != null) {
                            updater.onColorChanged(color);
                        }
                        dialog.dismiss();
                    }
                    // Every release ends the swatch press, whether or not it lands on the swatch.
                    selecting = false;
                    invalidate();
                }
                break;
            default:
                return true;
        }
        return true;
    }

    public void setInitialColor(int color) {
        // set initial color of pickerView
        wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wheelPaint.setColor(color);
        wheelPaint.setStrokeWidth(5);

        invalidate();
    }

    private int interpolateColor(int[] colors, float unit) {
        // Values at or past either end return the end stop, so the index below never runs past the
        // last pair.
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        // Each ARGB channel is blended linearly between neighbouring stops. With seven stops and
        // unit 0.25, p is 1.5, so i is 1 with fraction 0.5; a red channel going from 255 to 0
        // becomes 255 + round(-127.5) = 128.
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;

        // now p is just the fractional part [0...1) and i is the index
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = Color.alpha(c0);
        a += Math.round(p * (Color.alpha(c1) - a));
        int r = Color.red(c0);
        r += Math.round(p * (Color.red(c1) - r));
        int g = Color.green(c0);
        g += Math.round(p * (Color.green(c1) - g));
        int b = Color.blue(c0);
        b += Math.round(p * (Color.blue(c1) - b));

        return Color.argb(a, r, g, b);
    }

    public void setOnColorChangeUpdater(ColorChangeUpdater cl) {
        colorChangeListener = cl;
    }

    public void setOnColorSelectedListener(MarkerInterface2 cl) {
        colorSelectedListener = cl;
    }
}
