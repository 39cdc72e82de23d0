package app.core;

import java.util.List;

/** A list of names, walked in order by an Asn1InputIterator. */
public final class NameList {
    public final List<String> names;

    public NameList(List<String> names) {
        this.names = names;
    }
}
