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

        // The provider's own getService caches the service under its key and registers it again.
        final Provider.Service service = provider.getService(type, algorithm);
        // A service without an implementation class name is not returned.
        if (service != null && service.getClassName() != null) {
            return service;
        } else {
            return null;
        }
    }
}
