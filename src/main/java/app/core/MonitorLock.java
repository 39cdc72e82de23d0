package app.core;

/** A lock object of its own type, that LazyLogger synchronizes on. */
public final class MonitorLock {
}
