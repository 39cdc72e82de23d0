// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

import java.util.ArrayList;

public class CollectionHelper {
    public static void copyOf(ArrayList p0) { }
}
