/*
 * Pairs a map and a list in final fields; EMPTY uses the JDK's immutable empty collections.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ParsedEntries {
    public final Map map;
    public final List list;

    public ParsedEntries(Map hash, List list) {
        this.map = hash;
        this.list = list;
    }

    public static final ParsedEntries EMPTY = new ParsedEntries(Collections.emptyMap(), Collections.emptyList());

}
