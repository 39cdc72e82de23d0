package app.core;

/** What a ClassProvider keeps for one class. */
public interface ClassCache {
}
