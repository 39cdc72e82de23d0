// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import java.util.ArrayList;

public class CollectionHelper {
    public static Object copyOf(ArrayList p0) { return null; }
}
