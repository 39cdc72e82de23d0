/*
 * JCA PrivateKey for XMSS^MT that wraps BouncyCastle key parameters with an algorithm OID and an
 * attribute set. It is encoded as PKCS#8 on demand, and equals and hashCode use the OID and the
 * serialized key.
 */
package app.core;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

public final class XmssMtPrivateKey implements PrivateKey {
    public transient org.bouncycastle.asn1.ASN1ObjectIdentifier params;
    public transient org.bouncycastle.pqc.crypto.xmss.XMSSMTPrivateKeyParameters publicKey;
    public transient org.bouncycastle.asn1.ASN1Set keyInfo;

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof XmssMtPrivateKey) {
            XmssMtPrivateKey o = (XmssMtPrivateKey) other;
            // Keys are equal when the OIDs match and both parameter objects serialize to identical
            // bytes.
            return this.params.equals(o.params) && Arrays.equals(this.publicKey.toByteArray(), o.publicKey.toByteArray());
        } else {
            return false;
        }
    }

    public String getAlgorithm() {
        return "XMSSMT";
    }

    public byte[] getEncoded() {
        try {
            return org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory.createPrivateKeyInfo(this.publicKey, this.keyInfo).getEncoded();
        } catch (IOException e) {
            // An encoding failure returns null instead of throwing.
            return null;
        }
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        int result = this.params.hashCode();
        // Hashes the same two parts that equals compares, so equal keys always produce equal
        // hashes.
        return Arrays.hashCode(this.publicKey.toByteArray()) * 37 + result;
    }
}
