/*
 * Thin AbstractByteString subclass built from a message; clone returns copy() and
 * getDefaultInstance returns the inherited defaultInstance.
 */
package app.core;

public final class ProtoKeyWrapper extends AbstractByteString implements Cloneable2 {
    public ProtoKeyWrapper(GeneratedMessage3 message) {
        super(message);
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
