/*
 * Parses header elements into ParsedCookie objects and checks them against a set of per-attribute
 * rules keyed by lower-case attribute name. parseCookies seeds each cookie with the request's
 * default path and host, then lets the rule registered for each attribute fill in its value. match
 * and validate then apply every registered rule to a finished cookie.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseCookieParser implements CookieValidator {
    /**
     * Maps each attribute name to its rule; as a ConcurrentHashMap it rejects null names, and a
     * later parser with the same name replaces an earlier one.
     */
    public final ConcurrentHashMap cookieSpecs;

    public BaseCookieParser() {
        this.cookieSpecs = new ConcurrentHashMap(10);
    }

    public BaseCookieParser(CookieAttributeParser... parsers) {
        this.cookieSpecs = new ConcurrentHashMap(parsers.length);
        for (CookieAttributeParser parser : parsers) {
            this.cookieSpecs.put(parser.getName(), parser);
        }
    }

    /**
     * Keeps the request path up to its last slash: "/a/b/c" gives "/a/b", and "/a" gives "/"
     * because index 0 is bumped to 1. A path with no slash is returned whole.
     */
    public static String getDefaultPath(RequestOrigin origin) {
        String path = origin.path;
        // 47 is '/'
        int lastIndexOf = path.lastIndexOf(47);
        if (lastIndexOf >= 0) {
            if (lastIndexOf == 0) {
                lastIndexOf = 1;
            }
            return path.substring(0, lastIndexOf);
        } else {
            return path;
        }
    }

    @Override
    public boolean match(ParsedCookie cookie, RequestOrigin origin) {
        for (CookieAttributeRule rule : (Collection<CookieAttributeRule>) this.cookieSpecs.values()) {
            if (!rule.match(cookie, origin)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void validate(ParsedCookie cookie, RequestOrigin origin) throws ParseError {
        Checks.notNull(cookie, "Cookie");
        // Any rule may reject the cookie by throwing ParseError, which stops the loop.
        for (CookieAttributeRule rule : (Collection<CookieAttributeRule>) this.cookieSpecs.values()) {
            rule.validate(cookie, origin);
        }
    }

    public ArrayList parseCookies(HeaderGroup[] headers, RequestOrigin origin) throws ParseError {
        ArrayList cookies = new ArrayList(headers.length);
        for (HeaderGroup header : headers) {
            String name = header.name;
            String value = header.value;
            // Headers with a null or empty name are skipped and produce no cookie.
            if (name != null && !name.isEmpty()) {
                ParsedCookie cookie = new ParsedCookie(name, value);
                cookie.path = getDefaultPath(origin);
                cookie.setDomain(origin.host);
                ElementOwner[] elements = (ElementOwner[]) header.params.clone();
                // Elements are read last to first, so for a repeated attribute the first
                // occurrence is put and parsed last, and its value is the one left in the
                // attributes map.
                for (int index = elements.length - 1; index >= 0; index--) {
                    ElementOwner element = elements[index];
                    // Attribute names are lower-cased with Locale.ROOT so lookups do not depend on
                    // the device locale.
                    String attrName = element.getName().toLowerCase(Locale.ROOT);
                    String attrValue = element.getValue();
                    cookie.attributes.put(attrName, attrValue);
                    CookieAttributeRule rule = (CookieAttributeRule) this.cookieSpecs.get(attrName);
                    if (rule != null) {
                        rule.parse(cookie, element.getValue());
                    }
                }
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
