/*
 * Animator listener that turns Animator callbacks into calls on one of three receivers, chosen by
 * kind. For kind 0, start adds the animator to the Transition's current animators and end removes
 * it there and from the running-animators map, so start and end must pair. Kind 1 forwards start,
 * end and cancel to the ViewPropertyAnimatorListener with the target view, and other kinds act
 * only on end.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.transition.Transition;
import androidx.transition.TransitionAccess;

import java.util.Map;

/**
 * kind selects the role. 0: owner is the map of running animators and target a Transition. 1: owner is a
 * ViewPropertyAnimatorListener and target its View. Any other value: owner is a
 * WindowInsetsAnimationCompat and target a View.
 */
public final class TransitionListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;
    public final Object owner;

    /**
     * Pass kind 1 or any value other than 0 here; kind 0 needs target to be a Transition, which
     * only the other constructor sets.
     */
    public TransitionListener(Object owner, View target, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    public TransitionListener(Transition transition, Map runningAnimators) {
        super();
        this.kind = 0;
        this.target = transition;
        this.owner = runningAnimators;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch(this.kind) {
            case 1: {
                ((ViewPropertyAnimatorListener)this.owner).onAnimationCancel((View)this.target);
                return;
            }
            default: {
                // Kind 0 and all kinds other than 1 fall through to the adapter's default cancel
                // handling.
                super.onAnimationCancel(animation);
                break;
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch(this.kind) {
            case 0: {
                ((Map)this.owner).remove(animation);
                TransitionAccess.currentAnimators((Transition)this.target).remove(animation);
                return;
            }
            case 1: {
                ((ViewPropertyAnimatorListener)this.owner).onAnimationEnd((View)this.target);
                return;
            }
            default: {
                ((WindowInsetsAnimationCompat)this.owner).setFraction(1f);
                TransitionUtils.dispatchEnd(((View)this.target), ((WindowInsetsAnimationCompat)this.owner));
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch(this.kind) {
            case 0: {
                TransitionAccess.currentAnimators((Transition)this.target).add(animation);
                return;
            }
            case 1: {
                ((ViewPropertyAnimatorListener)this.owner).onAnimationStart((View)this.target);
                return;
            }
            default: {
                super.onAnimationStart(animation);
            }
        }
    }
}
