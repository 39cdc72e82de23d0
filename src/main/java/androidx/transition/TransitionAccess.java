// Reaches members the library keeps package-private for the app's copies in app.core.
package androidx.transition;

import android.animation.Animator;

import java.util.ArrayList;

public final class TransitionAccess {

    private TransitionAccess() {
    }

    public static ArrayList<Animator> currentAnimators(Transition transition) {
        return transition.mCurrentAnimators;
    }
}
