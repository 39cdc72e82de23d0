package app.core;

import java.net.HttpURLConnection;

/** A step of a URL request; kind 2 (fireDisconnect) drops the request's connection. */
public final class LoggerTask implements Runnable {
    public final TrafficLogger logger;
    public final int kind;

    public LoggerTask(TrafficLogger logger, int kind) {
        this.logger = logger;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            HttpURLConnection connection = logger.connection;
            if (connection != null) {
                connection.disconnect();
                logger.connection = null;
            }
        }
    }
}
