/*
 * Wraps a generated message, returning the inherited default instance and cloning through copy().
 */
package app.core;

public final class MessageWrapper extends AbstractByteString implements Cloneable2 {

	public MessageWrapper(final GeneratedMessage3 message) { super(message); }

	@Override
	public final GeneratedMessage3 getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public final Object clone() {
		return copy();
	}
}
