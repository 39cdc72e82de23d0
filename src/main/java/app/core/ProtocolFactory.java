/*
 * Supplies InputConverter and OutputConverter as its wrappers, both built with the same constant
 * 9. The constructor only forwards type, code and flags to ProtocolBase.
 */
package app.core;

import java.util.EnumSet;

public final class ProtocolFactory extends ProtocolBase {

	@Override
	public final ConverterBase newInputWrapper(ContentLength length) {
		return new InputConverter(length, 9);
	}

	@Override
	public final ConverterBase newOutputWrapper(Counter counter) {
		return new OutputConverter(counter, 9);
	}

	public ProtocolFactory(ProtocolType type, int code, EnumSet enumset) {
		super(type, code, enumset);
	}
}
