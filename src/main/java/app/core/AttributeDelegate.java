/*
 * Wraps another AttributeStore, forwards every read and write to it, and adds a typed read on top.
 */
package app.core;

public class AttributeDelegate implements AttributeStore {
    public final AttributeStore delegate;

    public AttributeDelegate(AttributeStore attributeStore) {
        this.delegate = attributeStore;
    }

    @Override
    public final Object getAttribute(String str) {
        return this.delegate.getAttribute(str);
    }

    public final Object getTypedAttribute(Class cls, String str) {
        Object attribute = this.delegate.getAttribute(str);
        if (attribute == null) {
            return null;
        }
        // An absent attribute yields null; a present one of another type makes Class.cast throw
        // ClassCastException.
        return cls.cast(attribute);
    }

    @Override
    public final void setAttribute(Object obj, String str) {
        this.delegate.setAttribute(obj, str);
    }
}
