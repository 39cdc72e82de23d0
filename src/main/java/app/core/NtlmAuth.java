package app.core;

/**
 * SMB credentials. A user given as "domain;user" carries its domain; no user means a guest login.
 */
public final class NtlmAuth {
    public final String domain;
    public final String user;
    public final String password;

    public NtlmAuth(String domain, String user, String password) {
        this.domain = domain;
        this.user = user != null ? user : "";
        this.password = password != null ? password : "";
    }

    /** The user as the share cache expects it: "domain;user" when a domain is set. */
    public String domainUser() {
        return domain != null && !domain.isEmpty() ? domain + ";" + user : user;
    }
}
