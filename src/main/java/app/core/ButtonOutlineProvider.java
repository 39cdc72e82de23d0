package app.core;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionButton;

public final class ButtonOutlineProvider extends ViewOutlineProvider {
    public final int shape;
    public final MotionButton button;

    public ButtonOutlineProvider(MotionButton motionButton, int shape) {
        this.shape = shape;
        this.button = motionButton;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // Shape 0 scales the corner radius from the shorter side; any other shape takes the
        // button's round value as a fixed radius.
        switch (this.shape) {
            case 0:
                MotionButton motionButton = this.button;
                int w = motionButton.getWidth();
                int h = motionButton.getHeight();
                // For a 200 by 80 button with round percent 0.5 the radius is 80 * 0.5 / 2 = 20.
                outline.setRoundRect(0, 0, w, h, Math.min((float) w, (float) h) * motionButton.getRoundPercent() / 2.0f);
                return;

            default:
                int w2 = this.button.getWidth();
                int h2 = this.button.getHeight();
                outline.setRoundRect(0, 0, w2, h2, this.button.getRound());
                return;
        }
    }

}
