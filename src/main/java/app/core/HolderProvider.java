package app.core;

/**
 * Supplies a freshly built holder.
 */
public interface HolderProvider {
    ServiceHolder2 copy();
}
