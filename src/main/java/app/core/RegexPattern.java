package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexPattern implements Serializable {
    public final Pattern pattern;

    public RegexPattern(String pattern) {
        Pattern nativePattern = Pattern.compile(pattern);
        this.pattern = nativePattern;
    }

    /**
     * Searches the whole input from index 0; returns null when nothing matches.
     */
    public static AuthContext matchFirst(RegexPattern regex, String input) {
        Matcher matcher = regex.pattern.matcher(input);
        if (!matcher.find(0)) {
            return null;
        }
        return new AuthContext(matcher, input);
    }

    public AuthContext matchAt(int index, String input) {
        // The match must start exactly at index. Transparent, non-anchoring bounds let lookarounds
        // see text before index and keep ^ from matching there.
        Matcher matcher = this.pattern.matcher(input).useAnchoringBounds(false).useTransparentBounds(true).region(index, input.length());
        if (matcher.lookingAt()) {
            return new AuthContext(matcher, input);
        }
        return null;
    }

    /**
     * Splits at the first match only: "," on "a,b,c" gives ["a", "b,c"]. With no match, the list
     * holds just the input.
     */
    public List split(String input) {
        // splits into at most two parts
        StringChecks.requireNonNegativeLimit(2);
        Matcher matcher = this.pattern.matcher(input);
        if (!matcher.find()) {
            return ListFactory.listOf(input.toString());
        }
        ArrayList list = new ArrayList<>(2);
        int start = 0;
        do {
            list.add(input.subSequence(start, matcher.start()).toString());
            start = matcher.end();
        } while (list.size() != 1 && matcher.find());
        list.add(input.subSequence(start, input.length()).toString());
        return list;
    }

    @Override
    public String toString() {
        return this.pattern.toString();
    }
}
