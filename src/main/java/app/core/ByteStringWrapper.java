package app.core;

public final class ByteStringWrapper extends ww0 implements qm1 {
	public ByteStringWrapper(com.google.crypto.tink.shaded.protobuf.b copy) {
		super(copy);
	}

	@Override
	public final com.google.crypto.tink.shaded.protobuf.b a() {
		return this.a;
	}
	@Override
	public final Object clone() {
		return this.d_3();
	}
}
