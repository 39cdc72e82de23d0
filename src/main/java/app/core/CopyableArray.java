/*
 * Wraps a GeneratedMessage3 buffer, reports the inherited defaultInstance as its default, and
 * implements clone() by returning copy().
 */
package app.core;

public final class CopyableArray extends AbstractByteString implements Cloneable2 {
    @Override
    public final GeneratedMessage3 getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public CopyableArray(GeneratedMessage3 buffer) {
        super(buffer);
    }
}
