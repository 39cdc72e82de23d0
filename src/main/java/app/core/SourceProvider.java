package app.core;

/** Gives the value it was built around. */
public interface SourceProvider {
    Object apply();
}
