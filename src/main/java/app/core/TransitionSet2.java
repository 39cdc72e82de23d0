/*
 * Each object serves either as a split-install callback or as a group of view property animators
 * started and stopped together. In the split role, proceed() queues ingestion of the files on the
 * ingestor's executor, using a copy already marked started. onComplete() records modules and files
 * in the session and moves it to state 5, and onError() moves it to state 6. In the animation
 * role, startAnimations() applies one duration, interpolator and listener to every animator and
 * starts them, and endAnimations() cancels them. started stops either method from acting twice in
 * a row.
 */
package app.core;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.ArrayList;

/**
 * The fields serve two roles. For split installs, listener holds the session, interpolator the
 * pending list and transitionValues the files. For view animations, they hold a
 * VisibilityListener, an Interpolator and the ViewPropertyAnimatorListener.
 */
public final class TransitionSet2 implements SplitCallback {
    public Object interpolator;
    public final Object listener;
    public boolean started;
    public long startTime;
    public final ArrayList targets;
    public Object transitionValues;

    /**
     * This is the split-role constructor. proceed() uses it to build a copy with started set to
     * true.
     */
    public TransitionSet2(SplitSession session, ArrayList targets, ArrayList pending, long startTime, boolean started, ArrayList files) {
        this.listener = session;
        this.targets = targets;
        this.interpolator = pending;
        this.startTime = startTime;
        this.started = started;
        this.transitionValues = files;
    }

    @Override
    public final void proceed() {
        // Acts only once per chain: the copy built below has started set to true, so calling
        // proceed() on it does nothing.
        if (!this.started) {
            SplitSession session = (SplitSession) this.listener;
            ArrayList files = (ArrayList) this.transitionValues;
            ArrayList pending = (ArrayList) this.interpolator;
            long time = this.startTime;
            // Both getClass() calls here serve only to throw NullPointerException on a null owner
            // or ingestor.
            session.owner.getClass();
            SplitIngestor ingestor = (SplitIngestor) IngestorHolder.instance.get();
            TransitionSet2 transitionSet2 = new TransitionSet2(session, this.targets, pending, time, true, files);
            ingestor.getClass();
            // Ingestion is queued only when SplitCompat state exists. The task is given the
            // started copy, not this object.
            if (SplitCompatState.instance.get() != null) {
                ingestor.executor.execute(new IngestTask(ingestor, files, transitionSet2, 8, false));
                return;
            }
            ThrowHelper.throwIllegalState("Ingestion should only be called in SplitCompat mode.");
        }
    }

    @Override
    public final void onError(int errorCode) {
        ((SplitSession) this.listener).updateState(6, errorCode, null, null, null, null, null);
    }

    public final void endAnimations() {
        // Cancels only while started, then clears started so startAnimations() can run again.
        if (this.started) {
            for (ViewPropertyAnimatorCompat animator : (ArrayList<ViewPropertyAnimatorCompat>) this.targets) {
                animator.cancel();
            }
            this.started = false;
        }
    }

    @Override
    public final void onComplete() {
        SplitSession session = (SplitSession) this.listener;
        ArrayList pending = (ArrayList) this.interpolator;
        long time = this.startTime;
        // targets holds module names in this role. They and the pending files are added to the
        // session before it moves to state 5, and startTime is passed as both time values.
        session.moduleNames.addAll(this.targets);
        session.splitFiles.addAll(pending);
        Long boxedTime = Long.valueOf(time);
        session.updateState(5, 0, boxedTime, boxedTime, null, null, null);
    }

    public final void startAnimations() {
        if (!this.started) {
            for (ViewPropertyAnimatorCompat animator : (ArrayList<ViewPropertyAnimatorCompat>) this.targets) {
                long time = this.startTime;
                // A negative startTime, such as the -1 set by the no-argument constructor, leaves
                // each animator's own duration untouched.
                if (time >= 0) {
                    animator.setDuration(time);
                }
                Object value = this.interpolator;
                if (((Interpolator) value) != null) {
                    animator.setInterpolator((Interpolator) value);
                }
                // A listener is attached only when transitionValues holds one. What gets attached
                // is the VisibilityListener kept in listener, which was created with this object.
                if (((ViewPropertyAnimatorListener) this.transitionValues) != null) {
                    animator.setListener((VisibilityListener) this.listener);
                }
                animator.start();
            }
            this.started = true;
        }
    }

    /**
     * This is the animation-role constructor. It sets duration -1, meaning unset, leaves the
     * interpolator and user listener absent, starts with an empty animator list, and binds a
     * VisibilityListener to this object.
     */
    public TransitionSet2() {
        this.startTime = -1L;
        this.listener = new VisibilityListener(this);
        this.targets = new ArrayList();
    }
}
