package app.core;

/** Named attributes of a request's context: a null value removes the attribute. */
public interface AttributeStore {
    Object getAttribute(String name);

    void setAttribute(Object value, String name);
}
