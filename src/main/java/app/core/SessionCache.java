/*
 * Indexes cached entries in two HashMaps, one by numeric id and one by name or uuid, behind a
 * single read-write lock. Sessions and records share both maps. Lookups take the read lock, and
 * inserts take the write lock so both maps change together.
 */
package app.core;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SessionCache {
    public ReentrantReadWriteLock lock;
    public HashMap byId;
    public HashMap byName;

    public TrackedToken getSession(Long l) {
        this.lock.readLock().lock();
        try {
            // Returns null when the id is absent.
            return (TrackedToken)this.byId.get(l);
        }
        finally {
            this.lock.readLock().unlock();
        }
    }

    public void putRecord(CachedRecord cachedRecord) {
        RecordInfo info = cachedRecord.info;
        this.lock.writeLock().lock();
        try {
            // Records and sessions share both maps, so an equal id or name overwrites whatever
            // entry was stored before.
            this.byId.put(info.id, cachedRecord);
            this.byName.put(info.descriptor.name, cachedRecord);
            return;
        }
        finally {
            this.lock.writeLock().unlock();
        }
    }

    public void putSession(TrackedToken trackedToken) {
        this.lock.writeLock().lock();
        try {
            this.byId.put(trackedToken.id, trackedToken);
            this.byName.put(trackedToken.uuid, trackedToken);
            return;
        }
        finally {
            this.lock.writeLock().unlock();
        }
    }
}
