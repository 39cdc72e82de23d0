package app.core;

/**
 * A connection scheme such as http or https: its default port and whether it is layered over
 * another connection (TLS).
 */
public final class Scheme {
    public final String name;
    public final int defaultPort;
    public final boolean layered;

    public Scheme(String name, int defaultPort, boolean layered) {
        this.name = name;
        this.defaultPort = defaultPort;
        this.layered = layered;
    }
}
