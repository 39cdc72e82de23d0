package app.core;

public final class MotionInterpolator
extends AnimationInterpolator {
    public FallbackEngine fallback;
    public final DecelerationEngine spring;
    public InterpolationEngine active;

    public MotionInterpolator() {
        DecelerationEngine engine = new DecelerationEngine();
        engine.reversed = false;
        this.spring = engine;
        this.active = engine;
    }

    @Override
    public final float getRate() {
        return this.active.getRate();
    }

    public final void animateTo(float f, float f2, float f3, float f4, float f5, float f6) {
        DecelerationEngine engine = this.spring;
        this.active = engine;
        engine.start = f;
        boolean backwards = f > f2;
        engine.reversed = backwards;
        if (backwards) {
            engine.setup(-f3, f - f2, f5, f6, f4);
            return;
        }
        f = f2 - f;
        engine.setup(f3, f, f5, f6, f4);
    }

    @Override
    public final float getInterpolation(float f) {
        return this.active.getInterpolation(f);
    }
}
