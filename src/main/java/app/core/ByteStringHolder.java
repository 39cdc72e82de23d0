/*
 * Concrete byte-string subclass: clone delegates to the inherited copy method, and the default
 * instance is the inherited defaultInstance field.
 */
package app.core;

public final class ByteStringHolder extends AbstractByteString implements Cloneable2 {
    @Override
    public final GeneratedMessage3 getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public ByteStringHolder(GeneratedMessage3 bVar) {
        super(bVar);
    }
}
