/*
 * Static pass-throughs to the builders of the platform android.net.http HttpEngine, DnsOptions,
 * StaleDnsOptions and QuicOptions. Each forwards its arguments unchanged to the builder method of
 * the same name and returns nothing, so callers keep and build the builder themselves.
 */
package app.core;

import android.net.http.DnsOptions;
import android.net.http.HttpEngine;
import android.net.http.QuicOptions;

import java.time.Duration;
import java.time.Instant;
import java.util.Set;

public abstract class HttpEngineConfig {
    /**
     * Sets how long past its expiry a cached DNS entry may still be served as stale.
     */
    public static void setStaleMaxExpiredDelay(DnsOptions.StaleDnsOptions.Builder builder, Duration duration) {
        builder.setMaxExpiredDelay(duration);
    }

    /**
     * The int is one of the DnsOptions DNS_OPTION_* tri-state constants, not a boolean, and
     * controls whether resolved hosts are persisted across restarts.
     */
    public static void setPersistHostCache(DnsOptions.Builder builder, int persistHostCache) {
        builder.setPersistHostCache(persistHostCache);
    }

    public static void setPersistHostCachePeriod(DnsOptions.Builder builder, Duration duration) {
        builder.setPersistHostCachePeriod(duration);
    }

    /**
     * Takes the same DNS_OPTION_* tri-state constant; it governs falling back to a stale entry
     * when a fresh lookup cannot resolve the name.
     */
    public static void setUseStaleOnNameNotResolved(DnsOptions.StaleDnsOptions.Builder builder, int useStaleOnNameNotResolved) {
        builder.setUseStaleOnNameNotResolved(useStaleOnNameNotResolved);
    }

    /**
     * Sets how long a fresh lookup may run before a stale entry is used instead.
     */
    public static void setFreshLookupTimeout(DnsOptions.StaleDnsOptions.Builder builder, Duration duration) {
        builder.setFreshLookupTimeout(duration);
    }

    /**
     * cacheMode is one of the HttpEngine.Builder HTTP_CACHE_* constants and maxSize is the cache
     * limit in bytes. A disk cache mode also needs a storage path.
     */
    public static void setEnableHttpCache(HttpEngine.Builder builder, int cacheMode, long maxSize) {
        builder.setEnableHttpCache(cacheMode, maxSize);
    }

    public static void setQuicOptions(HttpEngine.Builder builder, QuicOptions quicOptions) {
        builder.setQuicOptions(quicOptions);
    }

    public static void setStoragePath(HttpEngine.Builder builder, String path) {
        builder.setStoragePath(path);
    }

    /**
     * port is the origin port and alternatePort the port where QUIC is offered.
     */
    public static void addQuicHint(HttpEngine.Builder builder, String host, int port, int alternatePort) {
        builder.addQuicHint(host, port, alternatePort);
    }

    /**
     * pins is a set of SHA-256 public-key hashes. They stop applying after expirationInstant, and
     * includeSubdomains extends them to subdomains of hostName.
     */
    public static void addPublicKeyPins(HttpEngine.Builder builder, String hostName, Set pins, boolean includeSubdomains, Instant expirationInstant) {
        builder.addPublicKeyPins(hostName, pins, includeSubdomains, expirationInstant);
    }

    public static void setEnableBrotli(HttpEngine.Builder builder, boolean enable) {
        builder.setEnableBrotli(enable);
    }

    public static void setInMemoryServerConfigsCacheSize(QuicOptions.Builder builder, int inMemoryServerConfigsCacheSize) {
        builder.setInMemoryServerConfigsCacheSize(inMemoryServerConfigsCacheSize);
    }

    public static void addAllowedQuicHost(QuicOptions.Builder builder, String allowedQuicHost) {
        builder.addAllowedQuicHost(allowedQuicHost);
    }
}
