package app.core;

/** The server answered with an SMB1 packet, which this client does not speak. */
public final class LegacySmbUnsupportedException extends Exception {
    public LegacySmbUnsupportedException() {
        super("SMBv1 is not supported");
    }
}
