/*
 * Wraps an ASN.1 primitive value whose number sits in the public value field, which getValue
 * returns as is.
 */
package app.core;

import com.hierynomus.asn1.types.ASN1Tag;
import com.hierynomus.asn1.types.primitive.ASN1PrimitiveValue;

import java.math.BigInteger;

public final class BigIntegerField extends ASN1PrimitiveValue{
	public BigInteger value;

	public BigIntegerField(ASN1Tag config, byte[] bytes)
	{
		super(config, bytes);
	}
	
	@Override
	public final Object getValue() {
		return value;
	}

}
