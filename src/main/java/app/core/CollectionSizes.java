package app.core;

import java.util.Collection;

public final class CollectionSizes {
    private CollectionSizes() {
    }

    // The size of a collection, or 10 for an iterable of unknown size.
    public static int sizeOrDefault(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }
}
