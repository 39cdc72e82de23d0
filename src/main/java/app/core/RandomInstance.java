package app.core;

/** The shared generator: draws from the platform source that RandomBase picked. */
public final class RandomInstance extends RandomBase {
    @Override
    public long nextLongRaw() {
        return RandomBase.randomSource.getRandom().nextLong();
    }

    @Override
    public double nextDoubleRaw() {
        return RandomBase.randomSource.getRandom().nextDouble();
    }
}
