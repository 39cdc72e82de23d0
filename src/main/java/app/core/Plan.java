package app.core;

/**
 * One way to reach a server: a route to connect, or a connection already made or already failed.
 */
public interface Plan {
    Plan retry();

    void cancel();

    default boolean isReady() {
        return false;
    }

    default boolean isExecuted() {
        return false;
    }

    default PooledConnection call() {
        return getConnection();
    }

    default PooledConnection getConnection() {
        throw new IllegalStateException("not connected");
    }

    default ConnectResult connect() {
        throw new IllegalStateException("cannot connect");
    }

    default ConnectResult finishConnect() {
        return connect();
    }

    default ConnectResult getResponse() {
        return null;
    }

    default ConnectResult getRawResponse() {
        return getResponse();
    }

    /** Runs the connect step, giving its result. */
    default ConnectResult f() {
        ConnectResult result = getResponse();
        return result != null ? result : connect();
    }
}
