package app.core;

public final class MessageWrapper extends AbstractByteString implements ByteStringCopyable {

	public MessageWrapper(final com.google.crypto.tink.shaded.protobuf.b message) { super(message); }

	@Override
	public final com.google.crypto.tink.shaded.protobuf.b getDefaultMessage() {
		return this.defaultInstance;
	}

	@Override
	public final Object clone() {
		return copyBuilder();
	}
}
