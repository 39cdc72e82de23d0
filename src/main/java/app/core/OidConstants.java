package app.core;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.teletrust.TeleTrusTObjectIdentifiers;

/** Object identifiers of the named curves in AlgorithmRegistry, in the order they are registered. */
public final class OidConstants {
    public static final ASN1ObjectIdentifier CURVE_1 = TeleTrusTObjectIdentifiers.brainpoolP160r1;
    public static final ASN1ObjectIdentifier CURVE_2 = TeleTrusTObjectIdentifiers.brainpoolP160t1;
    public static final ASN1ObjectIdentifier CURVE_3 = TeleTrusTObjectIdentifiers.brainpoolP192r1;
    public static final ASN1ObjectIdentifier CURVE_4 = TeleTrusTObjectIdentifiers.brainpoolP192t1;
    public static final ASN1ObjectIdentifier CURVE_5 = TeleTrusTObjectIdentifiers.brainpoolP224r1;
    public static final ASN1ObjectIdentifier CURVE_6 = TeleTrusTObjectIdentifiers.brainpoolP224t1;
    public static final ASN1ObjectIdentifier CURVE_7 = TeleTrusTObjectIdentifiers.brainpoolP256r1;
    public static final ASN1ObjectIdentifier CURVE_8 = TeleTrusTObjectIdentifiers.brainpoolP256t1;
    public static final ASN1ObjectIdentifier CURVE_9 = TeleTrusTObjectIdentifiers.brainpoolP320r1;
    public static final ASN1ObjectIdentifier CURVE_10 = TeleTrusTObjectIdentifiers.brainpoolP320t1;
    public static final ASN1ObjectIdentifier CURVE_11 = TeleTrusTObjectIdentifiers.brainpoolP384r1;
    public static final ASN1ObjectIdentifier CURVE_12 = TeleTrusTObjectIdentifiers.brainpoolP384t1;
    public static final ASN1ObjectIdentifier CURVE_13 = TeleTrusTObjectIdentifiers.brainpoolP512r1;
    public static final ASN1ObjectIdentifier CURVE_14 = TeleTrusTObjectIdentifiers.brainpoolP512t1;
}
