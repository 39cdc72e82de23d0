/*
 * Kotlin function reference whose invoke casts its one argument to Throwable and passes it to
 * handleFailure on the bound FailureHandler receiver. It then returns Unit.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function1;

public final class ErrorHandlerFunction extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ((FailureHandler) receiver).handleFailure((Throwable) obj);
        return Unit.INSTANCE;
    }

    public ErrorHandlerFunction(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
    }
}
