package app.core;

/** A record that a SessionCache keeps, found by its info's id and name. */
public final class CachedRecord {
    public final RecordInfo info;

    public CachedRecord(RecordInfo info) {
        this.info = info;
    }
}
