package app.core;

import javax.net.ssl.X509TrustManager;

/**
 * The TLS platform: makes the chain cleaner for a trust manager.
 */
public class CertificateCleaner {
    public static final CertificateCleaner instance = new CertificateCleaner();

    public CertificateChainCleaner forTrustManager(X509TrustManager trustManager) {
        return new CertificateChainCleaner(new TrustAnchorIndex(trustManager.getAcceptedIssuers()));
    }
}
