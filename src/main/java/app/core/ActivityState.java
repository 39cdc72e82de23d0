package app.core;

/**
 * Whether its owner is started, i.e. between ON_START and ON_STOP.
 */
public class ActivityState {
    public boolean started;
}
