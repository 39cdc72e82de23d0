package app.core;

/**
 * A message field of a stored protobuf record; the record keeps it as a whole.
 */
public final class LogSettings {
}
