/*
 * Contract for a task handle built on BaseMessage that exposes its lifecycle, state flags, timing
 * and any captured exception.
 */
package app.core;

public interface AsyncTaskHandle extends BaseMessage {
    void begin();

    void finish();

    boolean isCancelled();

    void clear();

    void setTimestamp(Long l);

    Long getTimestamp();

    boolean isFinished();

    void setDuration(long j);

    int getState();

    boolean isPaused();

    int getErrorCode();

    Exception getException();

    void setException(Exception exc);

    void reset();

    long getDuration();
}
