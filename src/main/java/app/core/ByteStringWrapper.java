/*
 * Wraps a GeneratedMessage3 through its superclass, with clone delegating to copy and the
 * inherited defaultInstance returned.
 */
package app.core;

public final class ByteStringWrapper extends AbstractByteString implements Cloneable2 {
	public ByteStringWrapper(GeneratedMessage3 copy) {
		super(copy);
	}

	@Override
	public final GeneratedMessage3 getDefaultInstance() {
		return defaultInstance;
	}
	@Override
	public final Object clone() {
		return copy();
	}
}
