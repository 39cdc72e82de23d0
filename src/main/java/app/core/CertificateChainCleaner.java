/*
 * Rebuilds a presented certificate list into an ordered path from the first certificate to a
 * trusted one. clean looks up the last path certificate in the trust anchor index, or else
 * searches the unused presented certificates for its issuer with isIssuedBy. It stops when a
 * trusted certificate signs itself, or fails after nine steps or when no trusted signer turns up.
 * equals and hashCode depend only on the index.
 */
package app.core;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificateChainCleaner {
    public final TrustAnchorIndex trustAnchors;

    public CertificateChainCleaner(TrustAnchorIndex trustAnchors) {
        trustAnchors.getClass();
        this.trustAnchors = trustAnchors;
    }

    /**
     * True only when first names the candidate's subject as its issuer, the candidate's basic
     * constraints value is at least maxIntermediatePathLength, and first's signature verifies with
     * the candidate's key. getBasicConstraints gives -1 for a non-CA certificate, so such a
     * certificate fails any length of zero or more. A GeneralSecurityException from verify becomes
     * false.
     */
    public static boolean isIssuedBy(X509Certificate first, X509Certificate candidateIssuer, int maxIntermediatePathLength) {
        if (!NullSafe.safeEquals(first.getIssuerDN(), candidateIssuer.getSubjectDN()) || candidateIssuer.getBasicConstraints() < maxIntermediatePathLength) {
            return false;
        }
        try {
            first.verify(candidateIssuer.getPublicKey());
            return true;
        } catch (GeneralSecurityException verificationFailure) {
            return false;
        }
    }

    /**
     * Example: take [leaf, intermediate], where a root in the index issued the intermediate. Step
     * 0 finds no anchor for the leaf and moves the intermediate over, checked with path length 0.
     * Step 1 appends the root, sees it is self-signed at path length 1, and returns [leaf,
     * intermediate, root].
     */
    public final List clean(String hostname, List chain) {
        try {
            chain.getClass();
            hostname.getClass();
            // The deque holds certificates not yet placed on the path, and the first one starts
            // the path.
            ArrayDeque deque = new ArrayDeque(chain);
            List result = new ArrayList();
            Object removed = deque.removeFirst();
            removed.getClass();
            result.add(removed);
            int foundCertSigner = 0;
            int steps = 0;
            while (steps < 9) {
                Object lastCertificate = result.get(result.size() - 1);
                lastCertificate.getClass();
                X509Certificate certificate = (X509Certificate) lastCertificate;
                X509Certificate trustedCert = trustAnchors.findTrustedIssuer(certificate);
                if (trustedCert != null) {
                    // The anchor is not appended when the lone leaf is itself the anchor, so it is
                    // not listed twice.
                    if (result.size() > 1 || !certificate.equals(trustedCert)) {
                        result.add(trustedCert);
                    }
                    // A self-signed anchor ends the path. Otherwise the flag records that a
                    // trusted certificate was reached, and the next step looks for the anchor's
                    // own issuer.
                    if (isIssuedBy(trustedCert, trustedCert, result.size() - 2)) {
                        return result;
                    }
                    foundCertSigner = 1;
                } else {
                    Iterator deque_iterator = deque.iterator();
                    X509Certificate potentialIssuer;
                    while (true) {
                        if (!deque_iterator.hasNext()) {
                            // With no issuer left among the presented certificates, the path is
                            // returned only if a trusted certificate was reached earlier.
                            if (foundCertSigner == 0) {
                                throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + certificate);
                            }
                            return result;
                        }
                        Object next = deque_iterator.next();
                        next.getClass();
                        potentialIssuer = (X509Certificate) next;
                        if (isIssuedBy(certificate, potentialIssuer, result.size() - 1)) {
                            break;
                        }
                    }
                    // Removing the chosen issuer means each presented certificate is used at most
                    // once, so the search cannot loop.
                    deque_iterator.remove();
                    result.add(potentialIssuer);
                }
                steps++;
            }
            StringBuilder append = new StringBuilder("Certificate chain too long: ");
            append.append(result);
            throw new SSLPeerUnverifiedException(append.toString());
        } catch (Throwable thrown) {
            // Every failure, including the checked SSLPeerUnverifiedException, is rethrown
            // unchanged although the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final boolean equals(Object other) {
        return other == this || ((other instanceof CertificateChainCleaner) && NullSafe.safeEquals(((CertificateChainCleaner) other).trustAnchors, trustAnchors));
    }

    @Override
    public final int hashCode() {
        return trustAnchors.hashCode();
    }
}
