/*
 * Copies a Kotlin Sequence into a List, choosing the smallest list form for the element count.
 */
package app.core;

import kotlin.sequences.Sequence;
import kotlin.collections.EmptyList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtils
extends GeneralUtils {
    /**
     * Iterates once: no elements give the shared EmptyList, one gives an immutable singleton list,
     * and two or more give a mutable ArrayList, so callers must not assume they can modify the
     * result.
     */
    public static List toList(Sequence sequence) {
        Iterator iterator = sequence.iterator();
        if (!iterator.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return Collections.singletonList(first);
        }
        ArrayList list = new ArrayList<>();
        list.add(first);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
