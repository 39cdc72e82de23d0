/*
 * A Kotlin suspend lambda that takes an int and answers whether it is above zero. invoke builds a
 * fresh instance through create, which stores the number in remaining, and then runs
 * invokeSuspend. invokeSuspend first passes the incoming result to rethrowIfWrapped.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

public final class PositiveCheckSuspend extends LambdaImpl implements Function2 {
    public int remaining;

    public PositiveCheckSuspend(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        PositiveCheckSuspend instance = new PositiveCheckSuspend(2, continuation);
        instance.remaining = ((Number) obj).intValue();
        return instance;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PositiveCheckSuspend) create((Continuation) obj2, ((Number) obj).intValue())).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BackupUtils.rethrowIfWrapped(obj);
        // Zero and negative values give false, while 1 or more gives true.
        return remaining > 0;
    }
}
