// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;

public class TransitionUtils {
    public static void dispatchEnd(View p0, WindowInsetsAnimationCompat p1) { }
}
