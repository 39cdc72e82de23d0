package app.core;

/**
 * Message info of a lite message: its default instance, the encoded field info string and the
 * objects it names (field names, verifiers, nested message classes) in declaration order.
 */
public final class SchemaInfo {
    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public SchemaInfo(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
