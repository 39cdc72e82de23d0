package app.core;

/**
 * Base of cookie attribute rules: accepts every cookie unless a subclass says otherwise.
 */
public abstract class CookieAttribute implements CookieAttributeRule {
    @Override
    public boolean match(ParsedCookie cookie, RequestOrigin origin) {
        return true;
    }

    @Override
    public void validate(ParsedCookie cookie, RequestOrigin origin) throws ParseError {
    }
}
