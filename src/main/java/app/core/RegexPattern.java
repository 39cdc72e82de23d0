/*
 * Wraps a compiled java.util.regex Pattern and exposes Kotlin Regex helpers over it. matchFirst
 * searches from index 0 and matchAt anchors at an index. split cuts at most once, and toString
 * returns the source pattern.
 */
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

    public static kotlin.text.MatchResult matchFirst(RegexPattern regex, String input) {
        return new kotlin.text.Regex(regex.pattern).find(input, 0);
    }

    public kotlin.text.MatchResult matchAt(int index, String input) {
        // The match must start exactly at index; lookarounds still see text before index.
        return new kotlin.text.Regex(this.pattern).matchAt(input, index);
    }

    /**
     * Cuts at the first match only. With pattern "," the input "a,b,c" becomes ["a", "b,c"], and
     * input with no match becomes a single-element list holding the whole input.
     */
    public List split(String input) {
        // splits into at most two parts
        StringChecks.requireNonNegativeLimit(2);
        Matcher matcher = this.pattern.matcher(input);
        if (!matcher.find()) {
            return kotlin.collections.CollectionsKt.listOf(input.toString());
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
