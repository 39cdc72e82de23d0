/*
 * Adapts a Callable to InterruptibleTask and reports its outcome to a TaskResultFuture. e runs the
 * callable, b hands a result to the future, and a hands it a failure; d gives the future's done
 * state and f gives the callable's text. future and resultFuture are the same object.
 */
package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class CallableTask extends InterruptibleTask {

    public final TaskResultFuture future;
    public final TaskResultFuture resultFuture;
    public final Callable callable;
    public final DirectExecutor directExecutor = DirectExecutor.INSTANCE;

    public CallableTask(final TaskResultFuture future, final Callable callable) {
        this.resultFuture = future;
        this.future = future;
        this.callable = callable;
    }

    @Override
    public final void a(final Throwable e) {
        this.future.p = null;
        // An ExecutionException is unwrapped so the future gets its cause; a CancellationException
        // turns into cancel(false).
        if (e instanceof ExecutionException) {
            this.future.o(((ExecutionException) e).getCause());
        }
        else if (e instanceof CancellationException) {
            this.future.cancel(false);
        }
        else {
            this.future.o(e);
        }
    }

    @Override
    public final void b(final Object value) {
        this.future.p = null;
        this.resultFuture.n(value);
    }

    @Override
    public final boolean d() {
        return this.future.isDone();
    }

    @Override
    public final Object e() throws Exception
    {
        return this.callable.call();
    }

    @Override
    public final String f()
    {
        return this.callable.toString();
    }

}
