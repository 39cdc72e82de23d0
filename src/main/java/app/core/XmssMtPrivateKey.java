package app.core;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

public final class XmssMtPrivateKey implements PrivateKey {
    public transient org.bouncycastle.asn1.ASN1ObjectIdentifier params;
    public transient XmssMtPublicKey publicKey;
    public transient TaggedElement keyInfo;

    /**
     * Equality uses only the parameters and the public key bytes, matching the values hashCode
     * uses.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof XmssMtPrivateKey) {
            XmssMtPrivateKey o = (XmssMtPrivateKey) other;
            return this.params.matches(o.params) && Arrays.equals(this.publicKey.getKeyBytes(), o.publicKey.getKeyBytes());
        } else {
            return false;
        }
    }

    public String getAlgorithm() {
        return "XMSSMT";
    }

    public byte[] getEncoded() {
        try {
            // A failed encoding returns null instead of throwing.
            return ViewUtils.toKeyInfo(this.publicKey, this.keyInfo).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        int result = Arrays2.hashOf(this.params.value);
        // Combined as hash(public key bytes) * 37 + hash(params).
        return Arrays2.hashOf(this.publicKey.getKeyBytes()) * 37 + result;
    }
}
