package app.core;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import javax.security.auth.x500.X500Principal;

/**
 * Trusted CA certificates by subject, to find the one that signed a certificate.
 */
public final class TrustAnchorIndex {
    public final Map<X500Principal, Set<X509Certificate>> subjectToCaCerts = new HashMap<>();

    public TrustAnchorIndex(X509Certificate... caCerts) {
        for (X509Certificate caCert : caCerts) {
            subjectToCaCerts.computeIfAbsent(caCert.getSubjectX500Principal(), k -> new LinkedHashSet<>()).add(caCert);
        }
    }

    public X509Certificate findTrustedIssuer(X509Certificate cert) {
        Set<X509Certificate> set = subjectToCaCerts.get(cert.getIssuerX500Principal());
        if (set == null) {
            return null;
        }
        for (X509Certificate candidate : set) {
            PublicKey key = candidate.getPublicKey();
            try {
                cert.verify(key);
                return candidate;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof TrustAnchorIndex && ((TrustAnchorIndex) other).subjectToCaCerts.equals(subjectToCaCerts));
    }

    @Override
    public int hashCode() {
        return subjectToCaCerts.hashCode();
    }
}
