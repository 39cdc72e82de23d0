package app.core;

/**
 * One saved network folder: its name, protocol type and the server, account and path it opens.
 */
public final class ConnectionProfile {
    public String name;
    public int type;
    public String domain;
    public String user;
    public String password;
    public String server;
    public String port;
    public boolean secure;
    public String path;
}
