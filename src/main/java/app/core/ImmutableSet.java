package app.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A fixed set of items, built from its first count arguments.
 */
public final class ImmutableSet {
    public final Set<Object> items;

    public ImmutableSet(Set<Object> items) {
        this.items = Collections.unmodifiableSet(items);
    }

    public static ImmutableSet of(int count, Object... items) {
        return new ImmutableSet(new HashSet<>(Arrays.asList(items).subList(0, count)));
    }

    public boolean contains(Object item) {
        return this.items.contains(item);
    }
}
