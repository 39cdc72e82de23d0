/*
 * Turns encodable vectors into definite-length sequences or sets, and returns one shared empty
 * instance for an empty vector.
 */
package app.core;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.DLSet;

public abstract class ArrayDefaults {
    public static final DLSequence EMPTY_ARRAY = new DLSequence();
    public static final DLSet EMPTY_MAP = new DLSet();

    public static DLSequence createArray(ASN1EncodableVector asnVector) {
        // Separate calls with empty vectors get back the same EMPTY_ARRAY object, so nothing may
        // modify it.
        if (asnVector.size() < 1) {
            return EMPTY_ARRAY;
        }
        return new DLSequence(asnVector);
    }

    public static DLSet createMap(ASN1EncodableVector asnVector) {
        if (asnVector.size() < 1) {
            return EMPTY_MAP;
        }
        return new DLSet(asnVector);
    }
}
