package app.core;

import app.core.d40;
import app.core.g73;

public final class PositiveCheckSuspend extends LambdaImpl implements ScopedAction {
    public int remaining;

    public PositiveCheckSuspend(int arity, d40 continuation) {
        super(arity, continuation);
    }

    @Override
    public final d40 create(d40 continuation, Object obj) {
        PositiveCheckSuspend instance = new PositiveCheckSuspend(2, continuation);
        // The Number is truncated to int, so 2.7 becomes 2.
        instance.remaining = ((Number) obj).intValue();
        return instance;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is created per call, so remaining is never shared between invocations.
        return ((PositiveCheckSuspend) create((d40) obj2, ((Number) obj).intValue())).invokeSuspend(g73.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes through rethrowIfWrapped before any result is produced.
        BackupUtils.rethrowIfWrapped(obj);
        // True only above zero. Zero and negative values give false.
        return remaining > 0;
    }
}
