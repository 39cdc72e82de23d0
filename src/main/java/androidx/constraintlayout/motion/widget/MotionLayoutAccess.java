// Reaches members the library keeps package-private for the app's copies in app.core.
package androidx.constraintlayout.motion.widget;

public final class MotionLayoutAccess {

    private MotionLayoutAccess() {
    }

    public static void setLastVelocity(MotionLayout layout, float velocity) {
        layout.mLastVelocity = velocity;
    }
}
