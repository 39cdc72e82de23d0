package app.core;

/** The parser a lite message creates once and keeps in its PARSER field. */
public final class DefaultProtoParser implements ProtoParser {
}
