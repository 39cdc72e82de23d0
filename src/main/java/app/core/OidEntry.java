package app.core;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.teletrust.TeleTrusTNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ECParametersHolder;

/** The lazily built parameters of one named curve; kind 20 to 28 are curves 1 to 9, kind 15 to 19 curves 10 to 14. */
public final class OidEntry extends X9ECParametersHolder {
    public final int kind;

    public OidEntry(int kind) {
        this.kind = kind;
    }

    @Override
    protected X9ECParameters createParameters() {
        ASN1ObjectIdentifier oid;
        switch (kind) {
            case 20: oid = OidConstants.CURVE_1; break;
            case 21: oid = OidConstants.CURVE_2; break;
            case 22: oid = OidConstants.CURVE_3; break;
            case 23: oid = OidConstants.CURVE_4; break;
            case 24: oid = OidConstants.CURVE_5; break;
            case 25: oid = OidConstants.CURVE_6; break;
            case 26: oid = OidConstants.CURVE_7; break;
            case 27: oid = OidConstants.CURVE_8; break;
            case 28: oid = OidConstants.CURVE_9; break;
            case 15: oid = OidConstants.CURVE_10; break;
            case 16: oid = OidConstants.CURVE_11; break;
            case 17: oid = OidConstants.CURVE_12; break;
            case 18: oid = OidConstants.CURVE_13; break;
            default: oid = OidConstants.CURVE_14; break;
        }
        return TeleTrusTNamedCurves.getByOID(oid);
    }
}
