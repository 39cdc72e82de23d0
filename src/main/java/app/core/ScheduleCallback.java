package app.core;

/** The callback a caller hands along with an event to schedule; DispatchRunnable tells it the outcome. */
public interface ScheduleCallback {
    /** Null once the event is stored and its upload scheduled, else the failure. */
    void onSchedule(Exception error);
}
