package app.core;

public final class ErrorHandlerFunction extends FunctionReference implements PrefsStore {
    @Override
    public final Object invoke(Object obj) {
        ((FailureHandler) receiver).handleFailure((Throwable) obj);
        return Unit.INSTANCE;
    }

    public ErrorHandlerFunction(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2, i3);
    }
}
