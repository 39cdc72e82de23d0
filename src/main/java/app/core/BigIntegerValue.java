/*
 * ASN.1 INTEGER primitive whose value is held as a BigInteger, which getValue returns.
 */
package app.core;

import com.hierynomus.asn1.types.ASN1Tag;
import com.hierynomus.asn1.types.primitive.ASN1PrimitiveValue;

import java.math.BigInteger;

public final class BigIntegerValue extends ASN1PrimitiveValue {
    public final BigInteger value;

    public BigIntegerValue(BigInteger bigInteger) {
        super(ASN1Tag.INTEGER);
        this.value = bigInteger;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    /**
     * Also passes a byte array to ASN1PrimitiveValue along with the INTEGER tag.
     */
    public BigIntegerValue(BigInteger bigInteger, byte[] bArr) {
        super(ASN1Tag.INTEGER, bArr);
        this.value = bigInteger;
    }
}
