package app.core;

public final class VisibilityListener extends ToastUtils {
    public final Object target;
    public final int kind;
    public int count;
    public boolean done;

    public VisibilityListener(androidx.appcompat.widget.s view, int n) {
        this.kind = 0;
        this.target = view;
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
                androidx.appcompat.widget.s owner = (androidx.appcompat.widget.s)this.target;
                owner.a.setVisibility(0);
                return;
            default:
                if (!this.done) {
                    this.done = true;
                    AnimatorCallback callback = (AnimatorCallback)((TransitionSet2)this.target).transitionValues;
                    if (callback != null) {
                        callback.onStart();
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
                    androidx.appcompat.widget.s owner = (androidx.appcompat.widget.s)this.target;
                    owner.a.setVisibility(this.count);
                }
                return;
            default:
                ++this.count;
                TransitionSet2 transitions = (TransitionSet2)this.target;
                if (this.count == transitions.targets.size()) {
                    AnimatorCallback callback = (AnimatorCallback)transitions.transitionValues;
                    if (callback != null) {
                        callback.onEnd();
                    }
                    this.count = 0;
                    this.done = false;
                    transitions.started = false;
                }
                return;
        }
    }
}
