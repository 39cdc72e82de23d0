package app.core;

/**
 * Collects elements one by one.
 */
public abstract class CollectionBuilder {
    public abstract CollectionBuilder add(Object element);
}
