/*
 * Base for matchers that test a string against one compiled pattern and collect MatchEntry results
 * into a list. matches2 runs a whole-string match and keeps its MatchResult, and group reads
 * captured groups from that result. accept stores an entry, filling any missing key or value from
 * the subclass's buildResult. Both constructors compile a pattern, so matches2 can run right after
 * construction.
 */
package app.core;

import java.util.ArrayList;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class RegexMatcher extends TarEntryReader implements MatchEntrySink {
    public Matcher matcher;
    public Pattern pattern;
    public MatchResult result;
    public final ArrayList state;

    @Override
    public final void accept(MatchEntry entry) {
        ArrayList collector = this.state;
        if (collector != null) {
            MatchEntry built = buildResult();
            // A supplied entry keeps its own key and value, and only its null fields are filled
            // from the built result; buildResult runs even when neither field is null.
            if (entry != null) {
                if (entry.key == null) {
                    entry.key = built.key;
                }
                if (entry.value == null) {
                    entry.value = built.value;
                }
                collector.add(entry);
                return;
            }
            // With no entry supplied, the built result itself is stored.
            collector.add(built);
        }
    }

    public abstract MatchEntry buildResult();

    public final void compilePattern(int i, String str) {
        try {
            this.pattern = Pattern.compile(str, i);
        } catch (PatternSyntaxException e) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("Unparseable regex supplied: ".concat(str));
        }
    }

    public final String group(int i) {
        MatchResult matchResult = this.result;
        if (matchResult == null) {
            return null;
        }
        return matchResult.group(i);
    }

    public final boolean matches2(String str) {
        // Cleared first, so after a failed match group returns null instead of a group from an
        // earlier match.
        this.result = null;
        Matcher matcher = this.pattern.matcher(str);
        this.matcher = matcher;
        // matches needs the whole input to match: pattern a(\d) succeeds on a5 but fails on xa5.
        if (matcher.matches()) {
            // The MatchResult snapshot keeps groups readable even after the matcher field is
            // replaced.
            this.result = this.matcher.toMatchResult();
        }
        return this.result != null;
    }

    public RegexMatcher() {
        compilePattern(32, "");
        this.state = new ArrayList();
    }

    public RegexMatcher(String str) {
        compilePattern(0, str);
        this.state = new ArrayList();
    }
}
