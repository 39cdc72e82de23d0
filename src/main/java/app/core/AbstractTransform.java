package app.core;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/**
 * Completes with the input future's outcome, except when the input fails with an exception of the
 * given type: then with the result of applying the fallback to that exception.
 */
public abstract class AbstractTransform extends AbstractFuture implements Runnable {
    public ListenableFuture input;
    public Class exceptionType;
    public Object fallback;

    public AbstractTransform(ListenableFuture input, Class exceptionType, Object fallback) {
        this.input = input;
        this.exceptionType = exceptionType;
        this.fallback = fallback;
        input.addListener(this, DirectExecutor.INSTANCE);
    }

    public abstract Object applyFallback(Object fallback, Throwable failure) throws Exception;

    public abstract void setResult(Object result);

    @Override
    public final void run() {
        ListenableFuture input = this.input;
        Object fallback = this.fallback;
        if (input == null || isCancelled()) {
            return;
        }
        this.input = null;
        this.fallback = null;
        if (input.isCancelled()) {
            setFuture(input);
            return;
        }
        Throwable failure;
        try {
            set(input.get());
            return;
        } catch (ExecutionException e) {
            failure = e.getCause();
        } catch (Throwable t) {
            failure = t;
        }
        if (!this.exceptionType.isInstance(failure)) {
            setFuture(input);
            return;
        }
        try {
            setResult(applyFallback(fallback, failure));
        } catch (Throwable t) {
            setException(t);
        }
    }
}
