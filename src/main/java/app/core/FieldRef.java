package app.core;

import java.lang.reflect.Field;

/**
 * A field of one object, read and written through reflection.
 */
public class FieldRef {
    public final Object target;
    public final Object field;

    public FieldRef(Object target, Object field, Object type, int kind, boolean isStatic) {
        this.target = target;
        this.field = field;
        ((Field) field).setAccessible(true);
    }

    public final Object getValue() {
        try {
            return ((Field) this.field).get(this.target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Failed to get value of field " + ((Field) this.field).getName(), e);
        }
    }

    public final void setValue(Object value) {
        try {
            ((Field) this.field).set(this.target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Failed to set value of field " + ((Field) this.field).getName(), e);
        }
    }
}
