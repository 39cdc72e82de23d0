/*
 * Exposes an id and a find method that reads from a BinaryStream and may throw DataException.
 */
package app.core;

public interface Lookup {

    int getId();

    EmptyMarker find(BinaryStream input) throws DataException;

}
