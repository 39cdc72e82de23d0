package app.core;

/**
 * Gives the message info of the message classes it supports.
 */
public interface SchemaInfoFactory {
    boolean isSupported(Class cls);

    SchemaInfo schemaInfoFor(Class cls);
}
