package app.core;

/**
 * The reader a DataHolder feature keeps for its entries.
 */
public interface DataReader {
}
