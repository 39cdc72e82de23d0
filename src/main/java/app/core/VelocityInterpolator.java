/*
 * Moves a MotionLayout with constant deceleration from an initial velocity. velocity is the
 * starting speed, timeAnimation the deceleration and staticPos the start position; the constructor
 * only zeroes velocity and staticPos.
 */
package app.core;

import androidx.constraintlayout.motion.widget.MotionInterpolator;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.MotionLayoutAccess;

public final class VelocityInterpolator extends MotionInterpolator {
    public float timeAnimation;
    public final MotionLayout layout;
    public float velocity;
    public float staticPos;

    /**
     * Reports the layout's current velocity, not the velocity field.
     */
    @Override
    public final float getVelocity() {
        return this.layout.getVelocity();
    }

    public VelocityInterpolator(MotionLayout layout) {
        this.layout = layout;
        this.velocity = 0.0F;
        this.staticPos = 0.0F;
    }

    // Decelerates from the initial velocity and stores the remaining velocity on the layout.
    @Override
    public final float getInterpolation(float v) {
        // Time is clamped at velocity / acceleration, when the speed reaches zero, so the position
        // then holds still. Example: velocity 2, acceleration 4 and v 1 give time 0.5, delta 2,
        // stored velocity 0 and position 1 - 0.5 = 0.5 past staticPos.
        float velocity = this.velocity;
        float acceleration = this.timeAnimation;
        MotionLayout layout = this.layout;
        if (velocity > 0.0F) {
            float timeAnim = velocity / acceleration;
            if (timeAnim < v) {
                v = timeAnim;
            }
            float delta = acceleration * v;
            MotionLayoutAccess.setLastVelocity(layout, velocity - delta);
            return velocity * v - delta * v / 2.0F + this.staticPos;
        }
        // A negative velocity mirrors this, with the deceleration added back toward zero.
        float timeAnim = -velocity / acceleration;
        if (timeAnim < v) {
            v = timeAnim;
        }
        float delta = acceleration * v;
        MotionLayoutAccess.setLastVelocity(layout, delta + velocity);
        return delta * v / 2.0F + velocity * v + this.staticPos;
    }
}
