/*
 * Result holding an optional cause and a cancelled flag. SUCCESS and CANCELLED are shared
 * instances unless BuildFlags.DETAILED_CAUSES is set, in which case both are null.
 */
package app.core;

public final class TaskResult {
	public static TaskResult SUCCESS;
	public static TaskResult CANCELLED;
    public final Throwable cause;
    public final boolean cancelled;

	static {
		if (BuildFlags.DETAILED_CAUSES) {
			SUCCESS = null;
			CANCELLED = null;
		} else {
			SUCCESS = new TaskResult(null, false);
			CANCELLED = new TaskResult(null, true);
		}
	}

	public TaskResult(Throwable cause, boolean cancelled) {
		this.cancelled = cancelled;
		this.cause = cause;
	}
}
