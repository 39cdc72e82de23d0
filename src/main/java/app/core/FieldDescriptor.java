/*
 * An immutable-looking pair of a name and a property map whose equality and hash depend on both
 * parts.
 */
package app.core;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Builds a descriptor with the shared immutable empty map, so it equals any other descriptor
     * of the same name with no properties.
     */
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor descriptor = (FieldDescriptor) other;
        // A null name throws NullPointerException here and in hashCode.
        return this.name.equals(descriptor.name) && this.properties.equals(descriptor.properties);
    }

    public final int hashCode() {
        // Name "a" with empty properties gives 97 * 31 + 0 = 3007.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    public final String toString() {
        // Only the map's values are printed, so the keys do not appear.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
