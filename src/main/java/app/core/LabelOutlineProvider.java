/*
 * Supplies a view outline as a rounded rectangle covering the label's full width and height. In
 * mode 0 the corner radius is the label's round percent times half its shorter side. Any other
 * mode uses the label's absolute round value as the radius.
 */
package app.core;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionLabel;

public final class LabelOutlineProvider extends ViewOutlineProvider {

    public final int shapeMode;
    public final MotionLabel label;

    /**
     * The mode is fixed here; any value other than 0 selects the absolute radius.
     */
    public LabelOutlineProvider(final MotionLabel label, final int mode) {
        shapeMode = mode;
        this.label = label;
    }

    @Override
    public final void getOutline(final View view, final Outline outline) {
        switch (shapeMode) {
            case 0: {
                final MotionLabel m = this.label;
                final int width = m.getWidth();
                final int height = m.getHeight();
                // m2 ends up as the shorter of width and height, so the percentage always scales
                // against the smaller side.
                int m2 = width;
                if (height < m2) {
                    m2 = height;
                }
                // Example: 200 by 80 with round percent 1.0 gives a radius of 80 * 1.0 / 2 = 40,
                // so the short ends become full semicircles.
                outline.setRoundRect(0, 0, width, height, ((float) m2) * m.getRoundPercent() / 2.0f);
                return;
            }
            default:
                final MotionLabel l = this.label;
                // getRound is used directly as a radius in pixels, with no scaling to the label's
                // size.
                outline.setRoundRect(0, 0, l.getWidth(), l.getHeight(), l.getRound());
                return;
        }
    }
}
