/*
 * Handles a failed ListenableFuture by passing the Throwable to an AsyncFunction and making the
 * future it returns this transform's result.
 */
package app.core;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

public final class AsyncFunctionTransform extends AbstractTransform {
    public AsyncFunctionTransform(ListenableFuture futureContext, Class cls, Object obj) {
        super(futureContext, cls, obj);
    }

    @Override // app.core.AbstractTransform
    public final Object applyFallback(Object obj, Throwable th) throws Exception {
        AsyncFunction function = (AsyncFunction) obj;
        ListenableFuture apply = function.apply(th);
        // A null future is not passed on; instead the helper is called to throw a
        // NullPointerException whose message names the function.
        if (apply != null) {
            return apply;
        }
        NullCheckHelper.throwNullPointerException(AndroidHelpers.lenientFormat("AsyncFunction.apply returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", function));
        return null;
    }

    @Override
    public final void setResult(Object obj) {
        setFuture((ListenableFuture) obj);
    }
}
