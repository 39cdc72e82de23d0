package app.core;

import java.math.BigInteger;

public final class BigIntegerField extends BigIntegerBase{
	public BigInteger value;

	public BigIntegerField(ProtocolBase config, byte[] bytes)
	{
		super(config, bytes);
	}
	
	@Override
	public final Object getValue() {
		return value;
	}

}
