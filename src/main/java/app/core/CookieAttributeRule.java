package app.core;

/**
 * Parses, validates and matches one cookie attribute.
 */
public interface CookieAttributeRule extends CookieValidator {
    void parse(ParsedCookie cookie, String value) throws ParseError;
}
