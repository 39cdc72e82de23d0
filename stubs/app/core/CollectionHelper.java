// Stands in for Play Billing's internal immutable-list copy (billing library internal, not served).
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionHelper {
    public static List copyOf(ArrayList items) {
        return Collections.unmodifiableList(new ArrayList(items));
    }
}
