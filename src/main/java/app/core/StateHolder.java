package app.core;

/** What a SnapshotState is a snapshot of; copies of a snapshot share it. */
public interface StateHolder {
}
