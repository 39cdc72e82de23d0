package app.core;

import java.security.PrivilegedAction;
import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Runs under privilege to look up a provider service and cache it under serviceMapKey.
 */
public final class ServiceLookupAction implements PrivilegedAction {
    public final String algorithm;

    public final String type;

    public final BouncyCastleProvider provider;

    public final String serviceMapKey;

    public ServiceLookupAction(final BouncyCastleProvider provider, final String algorithm, final String type, final String serviceMapKey) {
        this.provider = provider;
        this.algorithm = algorithm;
        this.type = type;
        this.serviceMapKey = serviceMapKey;
    }

    @Override
    public final Object run() {
        final BouncyCastleProvider provider = this.provider;
        final String algorithm = this.algorithm;
        final String type = this.type;

        final Provider.Service service = BouncyCastleProvider.access$101(provider, algorithm, type);
        // A service without an implementation class name is not cached, and the lookup returns
        // null.
        if (service != null && service.getClassName() != null) {
            provider.serviceMap.put(this.serviceMapKey, service);
            // Drops the Type.Algorithm property entry before putService registers the service
            // object again.
            provider.remove(service.getType() + "." + service.getAlgorithm());
            provider.putService(service);
            return service;
        } else {
            return null;
        }
    }
}
