package app.core;

import java.util.Collections;

/**
 * Field keys of a map entry: its key and its value.
 */
public final class FieldNames {
    public static final FieldDescriptor KEY = new FieldDescriptor("key", Collections.emptyMap());
    public static final FieldDescriptor VALUE = new FieldDescriptor("value", Collections.emptyMap());
}
