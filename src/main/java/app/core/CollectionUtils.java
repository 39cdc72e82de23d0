package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtils
extends GeneralUtils {
    public static List toList(ElementSequence sequence) {
        Iterator iterator = sequence.iterator();
        if (!iterator.hasNext()) {
            return EmptyImmutableList.INSTANCE;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return CoroutineIntrinsics.singletonList(first);
        }
        ArrayList list = new ArrayList<>();
        list.add(first);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
