/*
 * Value key made of two strings and a set. It compares by content with null-tolerant
 * Objects.equals and hashes the same fields with Objects.hash, so equal keys collide in hash maps.
 */
package app.core;

import java.util.Objects;
import java.util.Set;

public final class PackageSetKey {
    public final String primary;
    public final String secondary;
    public final Set entries;

    public PackageSetKey(String primary, String secondary, Set entries) {
        this.primary = primary;
        this.secondary = secondary;
        // The set reference is stored as given, so changing it later changes this key's equality
        // and hash.
        this.entries = entries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PackageSetKey)) return false;
        PackageSetKey that = (PackageSetKey) o;
        return Objects.equals(this.primary, that.primary)
                && Objects.equals(this.secondary, that.secondary)
                && Objects.equals(this.entries, that.entries);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.primary, this.secondary, this.entries);
    }
}
