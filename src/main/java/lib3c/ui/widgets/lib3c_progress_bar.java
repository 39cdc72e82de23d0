/*
 * Draws a thin horizontal progress bar whose primary and secondary progress are two flat strips in
 * one color, at full and half opacity. setProgressDrawable builds the layered drawable once and
 * caches it in the layers field. setColor clears that cache and runs setProgressDrawable again so
 * the new color takes effect. A color of 0 means none has been chosen yet, and it is replaced by
 * the accent color on the first build. onMeasure pins the height whatever the layout asks for.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import app.core.Prefs;
import app.core.DrawableUtils;

public class lib3c_progress_bar extends ProgressBar {

    public LayerDrawable    layers;
    public int          color;

    public lib3c_progress_bar(final Context context) {
        this(context, null);
    }

    public lib3c_progress_bar(final Context context, final AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed at 6 dp, so at density 2.0 it is 12 px, while the width measured by the
        // superclass is kept.
        this.setMeasuredDimension(this.getMeasuredWidth(), (int) (6.0f * this.getContext().getResources().getDisplayMetrics().density));
    }

    @Override
    public synchronized void setIndeterminate(final boolean indeterminate) {
        // Indeterminate mode is never used
    }

    @SuppressWarnings("WeakerAccess")
    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            layers = null;
            // Passing the current drawable back in forces a rebuild, because layers was just
            // cleared.
            this.setProgressDrawable(this.getProgressDrawable());
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public void setProgressDrawable(final Drawable d) {
        if (!this.isInEditMode()) {
            if (this.color == 0)
                this.color = Prefs.getAccentColor();
            if (this.layers == null) {
                // Strip thickness is 1 dp, for example 3 px at density 3.0.
                final int h = (int) (1.0f * this.getContext().getResources().getDisplayMetrics().density);
                final Drawable front = DrawableUtils.createColoredDrawable(this.color, 255, h);
                final Drawable middle = DrawableUtils.createColoredDrawable(this.color, 128, h);
                this.layers = new LayerDrawable(new Drawable[] {
                        new ClipDrawable(front, Gravity.START, ClipDrawable.HORIZONTAL),
                        new ClipDrawable(middle, Gravity.START, ClipDrawable.HORIZONTAL),
                });
                // These ids let ProgressBar find each layer by role, so the progress value sets
                // the level of the opaque strip and secondary progress sets the half-transparent
                // one.
                this.layers.setId(0, android.R.id.progress);
                this.layers.setId(1, android.R.id.secondaryProgress);
            }
        }
        // In edit mode layers stays null, so the drawable from the caller is used unchanged.
        super.setProgressDrawable(this.layers != null ? this.layers : d);
    }
}
