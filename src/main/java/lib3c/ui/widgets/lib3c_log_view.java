/*
 * Shows a log entry as text drawn directly on the canvas. The entry is split at its first CRLF
 * into two parts, and each part is wrapped to the view's width. The paint, line height and ascent
 * are static and shared by every instance; setFontSize sets them and must run before any view
 * measures or draws. setText stores the parts and clears the cached wrapped lines, onMeasure
 * rebuilds that cache and sizes the view to it, and onDraw paints the cached lines.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.Prefs;
import app.core.StringBuild;

import java.util.ArrayList;

/**
 * Draws log text split at the first line break and wrapped to the view's width.
 */
public class lib3c_log_view extends AppCompatImageView {
    public String firstLine = null;
    public String secondLine = null;
    public String[] lines = null;

    /**
     * Shared by all instances; onDraw changes its color temporarily.
     */
    public static Paint textPaint;
    public static float lineHeight;
    public static float textAscent;
    /**
     * A value of 0 means the shared paint's theme color is used.
     */
    public int textColor = 0;

    public void setTextSize(final float f) {
    }

    /**
     * Builds the shared paint at fontSize times screen density, in a gray that depends on the
     * theme. lineHeight is leading plus bottom minus top. textAscent is -top (top is negative),
     * the offset from a line's top to its baseline.
     */
    public static void setFontSize(final Context ctx, final float fontSize) {
        final Context context = ctx.getApplicationContext();
        if (context != null) {
            final Resources resources = context.getResources();
            final float density = resources.getDisplayMetrics().density;
            textPaint = new Paint();
            textPaint.setTextSize(fontSize * density);

            textPaint.setColor(Prefs.isLightTheme() ? Color.DKGRAY : Color.LTGRAY);
            textPaint.setAntiAlias(true);

            Paint.FontMetrics fm = new Paint.FontMetrics();
            textPaint.getFontMetrics(fm);
            lineHeight = fm.leading + fm.bottom - fm.top;
            textAscent = -fm.top;
        }
    }

    public lib3c_log_view(final Context context) {
        super(context);
    }

    public lib3c_log_view(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public lib3c_log_view(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getText() {
        // Rejoins the two parts with the same CRLF that setText split on, so setText(getText())
        // gives back the same parts.
        if (secondLine != null) return StringBuild.newBuilder(firstLine, "\r\n").append(secondLine).toString();
        return firstLine;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setText(final String text) {
        // Only the first CRLF splits; any later ones stay inside the second part.
        final int index = text.indexOf("\r\n");
        if (index != -1) {
            firstLine = text.substring(0, index);
            secondLine = text.substring(index + 2);
        } else {
            firstLine = text;
            secondLine = null;
        }

        // Clearing the cache and requesting layout makes onMeasure rewrap the new text.
        lines = null;
        requestLayout();
    }

    public void setTextColor(final int color) {
        textColor = color;
    }

    /**
     * Splits text into lines that fit measuredWidth using the shared paint. Null gives an empty
     * list, and text that fits gives one entry. Otherwise breakText returns how many chars fit
     * from start; if not even one fits, an empty entry is added and start advances by one, so the
     * loop always ends.
     */
    public static ArrayList wrapText(final int measuredWidth, final String text) {
        String remaining;
        final ArrayList aList = new ArrayList<>();

        remaining = text;
        if (remaining != null) {
            if ((int) textPaint.measureText(remaining) > measuredWidth) {
                int start = 0;
                while (start < remaining.length()) {
                    int measured = textPaint.breakText(remaining, start, remaining.length(), true, measuredWidth, null);
                    aList.add(remaining.substring(start, start + measured));
                    start += (measured == 0 ? 1 : measured);
                }
            } else {
                aList.add(remaining);
            }
        }
        return aList;
    }

    @Override
    public final void onMeasure(@SuppressWarnings("SuspiciousNameCombination") final int widthMeasureSpec,
                             @SuppressWarnings("SuspiciousNameCombination") final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Prefetch wrapped lines
        if (lines == null) {
            // The cache is rebuilt only after setText has cleared it, so a width change alone does
            // not rewrap.
            final ArrayList result = wrapText(width, firstLine);
            if (secondLine != null) {
                result.addAll(wrapText(width, secondLine));
            }
            lines = (String[]) result.toArray(new String[0]);
        }

        int intrinsicHeight;
        MeasureSpec.getMode(widthMeasureSpec);
        // For AT_MOST or UNSPECIFIED, the height is the wrapped line count times lineHeight, for
        // example 3 lines at 20 px give 60; EXACTLY keeps the given height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ||
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            intrinsicHeight = (int) (lines.length * lineHeight);
        } else {
            intrinsicHeight = height;
        }

        setMeasuredDimension(width, intrinsicHeight);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        int oldColor = 0;

        // Set paint color
        if (textColor != 0) {
            // A custom color is swapped into the shared paint and restored after drawing, so other
            // views keep the theme color.
            oldColor = textPaint.getColor();
            textPaint.setColor(textColor);
        }

        // Draw each line of text
        for (int i = 0; i < lines.length; i++) {
            // Line i's baseline is i line heights plus the ascent, so the first line's top touches
            // y = 0.
            canvas.drawText(lines[i], 0,
                    (lineHeight * i) + textAscent,
                    textPaint);
        }

        // Draw a separator line at the bottom
        canvas.drawLine(0.0f, getHeight(), getWidth(), getHeight(), textPaint);

        // Reset paint color
        if (textColor != 0) {
            textPaint.setColor(oldColor);
        }
    }
}
