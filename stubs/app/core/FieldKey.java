// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

import java.util.Map;

public class FieldKey {
    public FieldKey(String p0, Map p1) {
    }
}
