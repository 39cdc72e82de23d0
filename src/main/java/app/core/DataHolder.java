package app.core;

/**
 * Plain mutable holder. Every field starts null until a caller sets it.
 */
public final class DataHolder {

    public DataEntry first;
    public DataEntry second;
    public DataReader reader;
    public ProtocolHelper protocol;

}
