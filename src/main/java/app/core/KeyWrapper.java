package app.core;

public final class KeyWrapper extends f8 {
	public final ua key;
	public final f92 parameters;
	public final ts prefixType;
	public final Integer keyId;

	public KeyWrapper(
			ua key,
			f92 parameters,
			ts prefixType,
			Integer keyId) {
		this.key = key;
		this.parameters = parameters;
		this.prefixType = prefixType;
		this.keyId = keyId;
	}

	@Override
	public final ts M() {
		return prefixType;
	}

	@Override
	public final Integer v() {
		return keyId;
	}

	@Override
	public final cx1 x() {
		return key;
	}
}
