package app.core;

/**
 * Where header lines are read from.
 */
public interface HeaderSource extends ReadableSource {
}
