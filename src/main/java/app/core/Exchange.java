package app.core;

import android.view.MotionEvent;

/**
 * The exchange a response was carried on, and, for an ad view, the part that takes the touches
 * the view receives. Touch handling belongs to the ads SDK, which is not rebuilt here: touches are
 * taken and nothing is done with them.
 */
public class Exchange {

    public void handle(MotionEvent event) {
    }
}
