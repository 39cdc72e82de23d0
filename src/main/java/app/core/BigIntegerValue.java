package app.core;

import java.math.BigInteger;

public final class BigIntegerValue extends BigIntegerBase {
    public final BigInteger value;

    public BigIntegerValue(BigInteger bigInteger) {
        super(ProtocolBase.INTEGER);
        this.value = bigInteger;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    public BigIntegerValue(BigInteger bigInteger, byte[] bArr) {
        super(ProtocolBase.INTEGER, bArr);
        this.value = bigInteger;
    }
}
