/*
 * Mutable holder of request settings; cacheMode starts at -1, source at CRONET_SOURCE_UNSPECIFIED,
 * and cacheable at null.
 */
package app.core;

public final class CronetRequestParams {
    public int cacheMode = -1;
    public VersionNumber sourceType;
    public VersionNumber destType;
    public long startOffset;
    public int retryCount;
    public int priority;
    public CronetSource source = CronetSource.CRONET_SOURCE_UNSPECIFIED;
    public Boolean cacheable;

    public CronetRequestParams() {
    }
}
