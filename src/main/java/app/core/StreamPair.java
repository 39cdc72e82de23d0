package app.core;

/** A connection's two directions. */
public interface StreamPair {
    DataSource getSource();

    SinkHolder getSink();
}
