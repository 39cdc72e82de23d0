/*
 * Built on a GeneratedMessage3 buffer; clone() delegates to copy() and getDefaultInstance returns
 * the inherited defaultInstance.
 */
package app.core;

public final class CopyableBuffer extends AbstractByteString implements Cloneable2 {
    @Override
    public final GeneratedMessage3 getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public CopyableBuffer(GeneratedMessage3 buffer) {
        super(buffer);
    }
}
