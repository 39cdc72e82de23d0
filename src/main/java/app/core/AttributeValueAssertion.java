package app.core;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;

/**
 * One "keyword=value" pair of a distinguished name. The value may be quoted, and a backslash
 * escapes the character after it.
 */
public final class AttributeValueAssertion {
    public final String keyword;
    public final String value;

    public AttributeValueAssertion(Reader in) {
        StringBuilder text = new StringBuilder();
        try {
            int c;
            while ((c = in.read()) != -1) {
                text.append((char) c);
            }
        } catch (IOException e) {
            XChaCha20Poly1305Handler.throwIoException(e.getMessage());
            throw null;
        }
        String s = text.toString();
        int eq = s.indexOf('=');
        if (eq <= 0) {
            XChaCha20Poly1305Handler.throwIoException("Incorrect AVA format: \"" + s + "\"");
            throw null;
        }
        this.keyword = s.substring(0, eq).trim();
        this.value = unquote(s.substring(eq + 1).trim());
    }

    private static String unquote(String s) {
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\\' && i + 1 < s.length()) {
                out.append(s.charAt(++i));
            } else if (ch == '"') {
                quoted = !quoted;
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    /** Keyword and value in upper/lower-case-free form, with inner runs of spaces made one. */
    public final String canonicalForm() {
        return keyword.toLowerCase(Locale.US) + "=" + value.trim().replaceAll("\\s+", " ").toLowerCase(Locale.US);
    }

    @Override
    public String toString() {
        return keyword + "=" + value;
    }
}
