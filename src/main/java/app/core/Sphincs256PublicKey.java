/*
 * Wraps a SPHINCS-256 public key as a java.security PublicKey, pairing a tree-parameter object
 * identifier with Bouncy Castle key parameters. Equality and the hash both use the identifier and
 * the raw key bytes, so two keys match only when both agree. The encoding is an X.509
 * SubjectPublicKeyInfo built from the parameters, and getEncoded returns null when building it
 * throws.
 */
package app.core;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class Sphincs256PublicKey implements PublicKey, Key {
    /**
     * Both fields are transient, so default Java serialization skips them.
     */
    public transient org.bouncycastle.asn1.ASN1ObjectIdentifier treeParams;
    public transient org.bouncycastle.pqc.crypto.sphincs.SPHINCSPublicKeyParameters publicData;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Sphincs256PublicKey)) {
            return false;
        }
        Sphincs256PublicKey sphincs256PublicKey = (Sphincs256PublicKey) obj;
        if (this.treeParams.equals(sphincs256PublicKey.treeParams) && Arrays.equals(this.publicData.getKeyData(), sphincs256PublicKey.publicData.getKeyData())) {
            return true;
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return "SPHINCS-256";
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(this.publicData).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        // Combines the hash of the key bytes with the hash of the tree parameters, as
        // hash(bytes) * 37 + hash(params).
        return (Arrays.hashCode(this.publicData.getKeyData()) * 37) + this.treeParams.hashCode();
    }
}
