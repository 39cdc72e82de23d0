// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

public abstract class ListenerRecord {
    public TaskCompletionHelper task;

    public abstract void execute();
}
