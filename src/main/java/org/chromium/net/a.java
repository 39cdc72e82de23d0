/*
 * Orders provider entries so that the provider named "Fallback-Cronet-Provider" sorts after all
 * others, while the rest sort by version.
 */
package org.chromium.net;

import app.core.ProviderEntry;

import java.util.Comparator;

public final class a implements Comparator<ProviderEntry> {
    @Override // java.util.Comparator
    public final int compare(ProviderEntry one, ProviderEntry two) {
        if ("Fallback-Cronet-Provider".equals(one.provider.getName())) {
            return 1;
        }
        if ("Fallback-Cronet-Provider".equals(two.provider.getName())) {
            return -1;
        }
        // Negation reverses the ascending version comparison, so higher versions come first.
        return -CronetEngine.Builder.compareVersions(one.provider.getVersion(), two.provider.getVersion());
    }
}
