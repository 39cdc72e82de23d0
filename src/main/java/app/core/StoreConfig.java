package app.core;

/** Limits of the event store. */
public final class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig(10485760L, 200, 81920);
    public final long maxStorageSize;
    public final int loadBatchSize;
    public final int maxBlobSize;

    public StoreConfig(long maxStorageSize, int loadBatchSize, int maxBlobSize) {
        this.maxStorageSize = maxStorageSize;
        this.loadBatchSize = loadBatchSize;
        this.maxBlobSize = maxBlobSize;
    }
}
