package app.core;

/** What a Resolver decided for an error. */
public interface Resolution {
}
