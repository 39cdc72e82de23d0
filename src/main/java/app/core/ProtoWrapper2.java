/*
 * Message wrapper whose clone returns copy() and whose getDefaultInstance returns the inherited
 * defaultInstance field.
 */
package app.core;

public final class ProtoWrapper2 extends AbstractByteString implements Cloneable2 {
    @Override
    public final GeneratedMessage3 getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public ProtoWrapper2(GeneratedMessage3 bVar) {
        super(bVar);
    }
}
