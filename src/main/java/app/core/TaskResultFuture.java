package app.core;

import com.google.common.util.concurrent.AbstractFuture;

/** A future that its task p completes: n with a value, o with a failure. */
public class TaskResultFuture extends AbstractFuture {
    public volatile InterruptibleTask p;

    public final boolean n(Object value) {
        return set(value);
    }

    public final boolean o(Throwable failure) {
        return setException(failure);
    }
}
