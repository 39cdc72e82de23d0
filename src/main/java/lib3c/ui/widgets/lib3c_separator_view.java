/*
 * Draws a separator as a plain rectangle filled with one color. In edit mode the color is a fixed
 * constant; otherwise it is the theme color with its alpha byte masked. Measuring fills whatever
 * space the parent offers.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import app.core.Prefs;

public class lib3c_separator_view extends View {
    public lib3c_separator_view(Context context) {
        this(context, null);
    }

    public lib3c_separator_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = isInEditMode()?0x8033B5E5:Prefs.getThemeColor() & 0x80FFFFFF;
        // Each setColor call swaps in a new ShapeDrawable as the background.
        setColor(color);
        // Clearing the state list animator stops pressed or enabled state changes from animating
        // the view.
        setStateListAnimator(null);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Under EXACTLY and AT_MOST the full spec size is used, so wrap_content with an AT_MOST of
        // 300 px still measures 300 px.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth;
        int chosenHeight;

        // use the suggested minimum size when the parent sets no constraint
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            chosenWidth = getSuggestedMinimumWidth();
        } else {
            chosenWidth = width;
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            chosenHeight = getSuggestedMinimumHeight();
        } else {
            chosenHeight = height;
        }
        setMeasuredDimension(chosenWidth, chosenHeight);
    }

    public void setColor(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setColor(color);
        setBackground(shapeDrawable);
    }
}
