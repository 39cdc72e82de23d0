package app.core;

/** Finds a connection for a call by trying the plans of its planner. */
public interface ConnectionFinder {
    PooledConnection getBody();

    ConnectionPlanner getPlanner();
}
