package app.core;

/** The callback a caller hands along with an event to schedule; DispatchRunnable takes it but keeps none. */
public interface ScheduleCallback {
}
