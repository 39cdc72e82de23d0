package app.core;

/**
 * One way to reach a server: a route to connect, or a connection already made or already failed.
 * connect runs the TCP step and finishConnect the TLS step; call hands over the connection once
 * both succeeded.
 */
public interface Plan {
    boolean isReady();

    ConnectResult connect();

    ConnectResult finishConnect();

    PooledConnection call();

    void cancel();

    Plan retry();
}
