/*
 * Mutable holder of an id, a source (a URL when built with arguments) and an expiry time.
 */
package app.core;

import java.net.URL;

public final class CacheEntry {
    public int id;
    public Object source;
    public long expiresAt;

    public CacheEntry(int id, URL source, long expiresAt) {
        this.id = id;
        this.source = source;
        this.expiresAt = expiresAt;
    }

    public CacheEntry() {
    }
}
