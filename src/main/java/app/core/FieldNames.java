package app.core;

import java.util.Collections;

/**
 * Field keys of a map entry: its key and its value.
 */
public final class FieldNames {
    public static final FieldKey KEY = new FieldKey("key", Collections.emptyMap());
    public static final FieldKey VALUE = new FieldKey("value", Collections.emptyMap());
}
