package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers: split on several delimiters, trim, search and substring.
 */
public final class TextUtils2 {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static CharSequence trim(String s) {
        return s.trim();
    }

    public static boolean contains(String s, String other, boolean ignoreCase) {
        return ignoreCase ? s.toLowerCase().contains(other.toLowerCase()) : s.contains(other);
    }

    public static String substringAfter(String s, String delimiter, String missing) {
        int index = s.indexOf(delimiter);
        return index == -1 ? missing : s.substring(index + delimiter.length());
    }

    /** Splits s at any of the delimiters; limit 0 means no limit, else at most limit parts. */
    public static List<String> split(String s, String[] delimiters, int limit) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        while (limit == 0 || parts.size() < limit - 1) {
            int best = -1;
            String found = null;
            for (String delimiter : delimiters) {
                int index = s.indexOf(delimiter, start);
                if (index != -1 && (best == -1 || index < best)) {
                    best = index;
                    found = delimiter;
                }
            }
            if (found == null) {
                break;
            }
            parts.add(s.substring(start, best));
            start = best + found.length();
        }
        parts.add(s.substring(start));
        return parts;
    }
}
