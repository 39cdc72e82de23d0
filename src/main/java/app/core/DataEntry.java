package app.core;

/**
 * An entry a DataHolder feature keeps in its first and second slots.
 */
public interface DataEntry {
}
