package app.core;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;

import java.lang.reflect.Method;

/**
 * Hands the end of an insets animation to the callbacks set on a view tree, through the
 * dispatcher that androidx.core keeps for API levels below 30.
 */
public final class TransitionUtils {

    public static void dispatchEnd(View view, WindowInsetsAnimationCompat animation) {
        try {
            Method dispatch = Class.forName("androidx.core.view.WindowInsetsAnimationCompat$Impl21")
                    .getDeclaredMethod("dispatchOnEnd", View.class, WindowInsetsAnimationCompat.class);
            dispatch.setAccessible(true);
            dispatch.invoke(null, view, animation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
