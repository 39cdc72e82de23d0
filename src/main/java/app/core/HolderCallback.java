package app.core;

/** What an ActivityHolder calls back to once it is set. */
public interface HolderCallback {
}
