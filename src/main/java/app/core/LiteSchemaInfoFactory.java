package app.core;

/**
 * Gives the message info of the project's lite message classes it supports.
 */
public interface LiteSchemaInfoFactory {
    boolean isSupported(Class cls);

    RawMessageInfo liteSchemaInfoFor(Class cls);
}
