package app.core;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public abstract class DrawableUtils {
    /**
     * Any other drawable, including null, is left untouched.
     */
    public static void startAnimation(Drawable drawable) {
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
    }

    /** A flat band of color at the given alpha (0-255), height pixels high. */
    public static Drawable createColoredDrawable(int color, int alpha, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor((color & 0xffffff) | (alpha << 24));
        drawable.setSize(-1, height);
        return drawable;
    }

    /** Whether this app holds its licence (the Pro purchase). */
    public static boolean hasFeature(Context context) {
        return BillingManager.hasLicense(context);
    }
}
