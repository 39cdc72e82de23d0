package app.core;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A cookie read from a Set-Cookie header: name, value, its attributes, domain, path and expiry.
 */
public final class ParsedCookie {
    public final String name;
    public final String value;
    public final HashMap<String, String> attributes = new HashMap<>();
    public String domain;
    public String path;
    public Date expires;

    public ParsedCookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public void setDomain(String domain) {
        this.domain = domain != null ? domain.toLowerCase(Locale.ROOT) : null;
    }
}
