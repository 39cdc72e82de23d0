// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

import android.animation.Animator;

public class AnimatorMap {
    public static void remove(Animator p0) { }
}
