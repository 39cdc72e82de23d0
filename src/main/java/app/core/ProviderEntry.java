package app.core;

import org.chromium.net.CronetProvider;

/**
 * A Cronet provider found on the device, sorted by org.chromium.net.a.
 */
public final class ProviderEntry {
    public final CronetProvider provider;

    public ProviderEntry(CronetProvider provider) {
        this.provider = provider;
    }
}
