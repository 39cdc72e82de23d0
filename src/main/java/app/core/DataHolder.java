package app.core;

/**
 * Plain mutable holder. Every field starts null until a caller sets it.
 */
public final class DataHolder {

    public DataEntry first;
    public DataEntry second;
    public DataReader reader;
    public ProtocolHelper protocol;
    // The event bus feature that ServiceHolder2's bus constructor reads.
    public MetadataReader metadataReader;
    public ProtocolHelper publicationFactory;
    public StrategyFactory subscriptionFactory;
    public StrategyFactory storeFactory;

}
