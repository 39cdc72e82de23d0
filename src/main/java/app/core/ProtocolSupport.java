package app.core;

/** Looks up the log target that a named format writes to. */
public interface ProtocolSupport {
    LogTarget getFormat(String name);
}
