package app.core;

/**
 * The credentials of an SMB login: user name, password and domain (null for none).
 */
public class AuthContext {
    public final String username;
    public final char[] password;
    public final String domain;

    public AuthContext(String username, char[] password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }
}
