package app.core;

/**
 * A U2F protocol version string that no known version matches.
 */
public final class ProtocolVersionException extends Exception {
    public ProtocolVersionException(String version) {
        super("Protocol version " + version + " not supported");
    }
}
