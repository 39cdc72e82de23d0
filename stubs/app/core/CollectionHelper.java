// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

import java.util.ArrayList;

public class CollectionHelper {
    public static Object copyOf(ArrayList p0) { return null; }
}
