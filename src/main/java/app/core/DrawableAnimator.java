package app.core;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** Starts a drawable's animation when it has one. */
public final class DrawableAnimator {
    public static void start(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
