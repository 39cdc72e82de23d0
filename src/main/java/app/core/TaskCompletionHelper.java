/*
 * Completes the Task it owns with either a result or an exception. The try methods set complete
 * and the value under task.lock, so only the first completion wins and later calls return false.
 */
package app.core;

public final class TaskCompletionHelper
{
    public final Task task = new Task();

    public final void setException(Exception exception)
    {
        task.setException(exception);
    }

    public final void setResult(Object result)
    {
        task.setResult(result);
    }

    public final boolean trySetException(Exception e)
    {
        Task completionHelper = task;
        // A null exception throws NullPointerException before the lock is taken.
        java.util.Objects.requireNonNull(e, "Exception must not be null");
        synchronized (completionHelper.lock)
        {
            if (completionHelper.complete)
            {
                return false;
            }
            completionHelper.complete = true;
            completionHelper.exception = e;
        }
        // Listeners are flushed after the lock is released. Example: trySetResult("a") followed by
        // trySetException(e) returns true, then false, and result stays "a".
        completionHelper.listeners.flush(completionHelper);
        return true;
    }

    public final boolean trySetResult(Object result)
    {
        Task completionHelper = task;
        synchronized (completionHelper.lock)
        {
            if (completionHelper.complete)
            {
                return false;
            }
            completionHelper.complete = true;
            completionHelper.result = result;
        }
        completionHelper.listeners.flush(completionHelper);
        return true;
    }
}
