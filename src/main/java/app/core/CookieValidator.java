package app.core;

/**
 * Checks a parsed cookie against the request it came with.
 */
public interface CookieValidator {
    boolean match(ParsedCookie cookie, RequestOrigin origin);

    void validate(ParsedCookie cookie, RequestOrigin origin) throws ParseError;
}
