/*
 * Cancellation that carries the task that caused it; the field is transient, so serialization
 * drops it.
 */
package app.core;

import java.util.concurrent.CancellationException;

public final class TaskCancelledException extends CancellationException {
    public final transient ParentScope cause;

    public TaskCancelledException(String s, TimeoutTask cause) {
        super(s);
        this.cause = cause;
    }

}
