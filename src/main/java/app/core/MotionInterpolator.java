/*
 * Wraps a ConstraintLayout StopLogic engine as a MotionInterpolator. getInterpolation and
 * getVelocity go to whichever interpolator is currently active.
 */
package app.core;

import androidx.constraintlayout.motion.utils.StopLogic;

public final class MotionInterpolator
extends androidx.constraintlayout.motion.widget.MotionInterpolator {
    public androidx.constraintlayout.motion.widget.MotionInterpolator fallback;
    public final StopLogic spring;
    public androidx.constraintlayout.motion.widget.MotionInterpolator active;

    public MotionInterpolator() {
        StopLogic engine = new StopLogic();
        this.spring = engine;
        // The engine is active from construction, so queries before the first animateTo go to an
        // unconfigured StopLogic.
        this.active = engine;
    }

    @Override
    public final float getVelocity() {
        return this.active.getVelocity();
    }

    public final void animateTo(float f, float f2, float f3, float f4, float f5, float f6) {
        StopLogic engine = this.spring;
        // Makes the engine active again, since the public active field may have been pointed at
        // another interpolator.
        this.active = engine;
        // Runs backwards when the start lies past the destination.
        engine.config(f, f2, f3, f4, f5, f6);
    }

    @Override
    public final float getInterpolation(float f) {
        return this.active.getInterpolation(f);
    }
}
