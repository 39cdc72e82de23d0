package app.core;

/** Wire kinds of protobuf fields that map entries name for their keys and values. */
public enum WireKind {
    STRING,
    MESSAGE
}
