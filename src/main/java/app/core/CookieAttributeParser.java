package app.core;

/**
 * A cookie attribute rule that knows its attribute name.
 */
public interface CookieAttributeParser extends CookieAttributeRule {
    String getName();
}
