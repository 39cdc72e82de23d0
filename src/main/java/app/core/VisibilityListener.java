/*
 * One animator listener serving two modes, chosen by constructor. Kind 0 shows a toolbar's view
 * group at start and, on end, applies the stored visibility unless the animation was cancelled.
 * Kind 1 counts ends across a TransitionSet2's targets, forwarding the first start and the final
 * end to the set's callback, then resets. The View overloads delegate to the no-argument ones.
 */
package app.core;

import android.view.View;

import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.core.view.ViewPropertyAnimatorListener;

public final class VisibilityListener extends ToastUtils implements ViewPropertyAnimatorListener {
    public final Object target;
    public final int kind;
    public int count;
    public boolean done;

    public VisibilityListener(ToolbarWidgetWrapper view, int n) {
        this.kind = 0;
        this.target = view;
        // In kind 0, count holds the visibility value applied when the animation ends.
        this.count = n;
        this.done = false;
    }

    public VisibilityListener(TransitionSet2 collection) {
        this.kind = 1;
        this.target = collection;
        this.done = false;
        this.count = 0;
    }

    @Override
    public void onAnimationCancel() {
        switch (this.kind) {
            case 0:
                // Cancellation is recorded only for kind 0, so a cancelled toolbar animation
                // leaves the view visible.
                this.done = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart() {
        switch (this.kind) {
            case 0:
                ((ToolbarWidgetWrapper)this.target).getViewGroup().setVisibility(View.VISIBLE);
                return;
            default:
                // done blocks repeated start callbacks, so only the first start among the set's
                // targets is forwarded.
                if (!this.done) {
                    this.done = true;
                    ViewPropertyAnimatorListener callback = (ViewPropertyAnimatorListener)((TransitionSet2)this.target).transitionValues;
                    if (callback != null) {
                        callback.onAnimationStart(null);
                    }
                }
                return;
        }
    }

    @Override
    public final void onAnimationEnd() {
        switch (this.kind) {
            case 0:
                if (!this.done) {
                    ((ToolbarWidgetWrapper)this.target).getViewGroup().setVisibility(this.count);
                }
                return;
            default:
                ++this.count;
                TransitionSet2 transitions = (TransitionSet2)this.target;
                // Example: with 3 targets, the third end fires onAnimationEnd, then count, done
                // and the set's started flag reset for the next run.
                if (this.count == transitions.targets.size()) {
                    ViewPropertyAnimatorListener callback = (ViewPropertyAnimatorListener)transitions.transitionValues;
                    if (callback != null) {
                        callback.onAnimationEnd(null);
                    }
                    this.count = 0;
                    this.done = false;
                    transitions.started = false;
                }
                return;
        }
    }

    @Override
    public final void onAnimationStart(View view) {
        this.onAnimationStart();
    }

    @Override
    public final void onAnimationEnd(View view) {
        this.onAnimationEnd();
    }

    @Override
    public final void onAnimationCancel(View view) {
        this.onAnimationCancel();
    }
}
