package app.core;

/** Where an ActivityHolder comes from. */
public interface HolderSource {
}
