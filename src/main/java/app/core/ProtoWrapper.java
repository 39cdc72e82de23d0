/*
 * Byte-string wrapper over a GeneratedMessage3; it reports the inherited defaultInstance as its
 * default, and clone returns copy().
 */
package app.core;

public final class ProtoWrapper extends AbstractByteString implements Cloneable2 {

    public ProtoWrapper(GeneratedMessage3 bytes) {
        super(bytes);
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
