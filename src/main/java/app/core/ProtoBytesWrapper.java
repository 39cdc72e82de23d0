/*
 * Byte-string wrapper for a generated message: clone delegates to copy(), and getDefaultInstance
 * returns the defaultInstance field it does not declare itself.
 */
package app.core;

public final class ProtoBytesWrapper extends AbstractByteString implements Cloneable2 {

    public ProtoBytesWrapper(GeneratedMessage3 message) {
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
