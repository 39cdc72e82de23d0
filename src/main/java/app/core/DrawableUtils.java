package app.core;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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

    /**
     * A copy made by the object's public clone method; null stays null, and an object that is not
     * Cloneable throws CloneNotSupportedException.
     */
    public static Object cloneObject(Object obj) throws CloneNotSupportedException {
        if (obj == null) {
            return null;
        }
        if (!(obj instanceof Cloneable)) {
            throw new CloneNotSupportedException();
        }
        try {
            Method clone = obj.getClass().getMethod("clone");
            return clone.invoke(obj);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof CloneNotSupportedException) {
                throw (CloneNotSupportedException) cause;
            }
            throw new Error("Unexpected exception", cause);
        }
    }
}
