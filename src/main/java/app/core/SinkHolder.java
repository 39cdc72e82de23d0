package app.core;

/** The writing side of a StreamPair. */
public interface SinkHolder {
}
