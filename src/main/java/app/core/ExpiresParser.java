/*
 * Parses a cookie's expires attribute by trying each configured date pattern in order and storing
 * the first date that parses into the cookie. Formatters are cached per thread in a
 * soft-referenced map keyed by pattern, each one set to US locale and GMT.
 */
package app.core;

import java.lang.ref.SoftReference;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class ExpiresParser extends CookieAttribute implements CookieAttributeParser {
    public final String[] dateFormats;

    public ExpiresParser(String[] formats) {
        // The patterns are cloned, so later changes to the caller's array do not affect parsing.
        this.dateFormats = (String[]) formats.clone();
    }

    @Override
    public final void parse(ParsedCookie cookieBuilder, String value) throws ParseError {
        if (value == null) {
            throw new ParseError(Strings.text("Missing value for 'expires' attribute"));
        }
        Date date = null;
        String[] defaultFormats = DateFormats.defaultFormats;
        String[] formats = this.dateFormats;
        if (formats == null) {
            formats = DateFormats.defaultFormats;
        }
        Date twoDigitYearStart = DateFormats.defaultTwoDigitYearStart;
        // A value longer than one character that starts and ends with a single quote goes through
        // PathUtils.substringTrimEnd(1, value, 1); other values are parsed as given.
        String unquoted = value.length() > 1 && value.startsWith("'") && value.endsWith("'") ? PathUtils.substringTrimEnd(1, value, 1) : value;
        for (String pattern : formats) {
            // per-thread cache of formatters keyed by pattern
            ThreadLocal cache = DateFormatCache.cache;
            Map map = null;
            // Because the map sits behind a SoftReference, the collector may drop it, and a fresh
            // map is then built and stored.
            SoftReference reference = (SoftReference) cache.get();
            if (reference != null) {
                map = (Map) reference.get();
            }
            if (map == null) {
                map = new HashMap();
                cache.set(new SoftReference(map));
            }
            SimpleDateFormat dateFormat = (SimpleDateFormat) map.get(pattern);
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat(pattern, Locale.US);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                map.put(pattern, dateFormat);
            }
            // The two-digit year start is set on every use, because cached formatters persist
            // between calls.
            dateFormat.set2DigitYearStart(twoDigitYearStart);
            ParsePosition parsePosition = new ParsePosition(0);
            Date parsed = dateFormat.parse(unquoted, parsePosition);
            // A pattern counts as matched once the parse position moves past 0, even if text
            // remains after the date. The first such pattern wins, so pattern order decides
            // ambiguous values.
            if (parsePosition.getIndex() != 0) {
                date = parsed;
                break;
            }
        }
        if (date != null) {
            cookieBuilder.expires = date;
            return;
        }
        throw new ParseError(Strings.text("Invalid 'expires' attribute: ".concat(value)));
    }

    @Override
    public final String getName() {
        return "expires";
    }
}
