package app.core;

public final class CompletableResult extends AbstractFuture {

    @Override
    public final boolean tryFail(Throwable th) {
        throw null;
    }

    public final boolean complete(Object obj) {
        if (obj == null) {
            obj = AbstractFuture.nullValue;
        }
        if (AbstractFuture.atomicHelper.casValue(this, null, obj)) {
            AbstractFuture.completeFuture(this);
            return true;
        }
        return false;
    }
}
