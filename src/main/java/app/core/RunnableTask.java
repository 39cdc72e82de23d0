/*
 * SchedulerTask that runs a wrapped Runnable and describes itself by the Runnable's class, its
 * submission time and its blocking mode.
 */
package app.core;

public final class RunnableTask extends SchedulerTask {
    public final Runnable task;

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        // Produces text such as Task[Loader@<hexAddress result>, 1200, Non-blocking], where the
        // number is submissionTime.
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.task;
        // An anonymous class has an empty simple name, so the text then starts with the @.
        sb.append(runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append(FileReader2.hexAddress(runnable));
        sb.append(", ");
        sb.append(this.submissionTime);
        sb.append(", ");
        sb.append(this.blocking ? "Blocking" : "Non-blocking");
        sb.append(']');
        return sb.toString();
    }

    public RunnableTask(Runnable runnable, long j, boolean z) {
        super(j, z);
        this.task = runnable;
    }
}
