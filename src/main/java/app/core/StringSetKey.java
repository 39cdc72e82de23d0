/*
 * Key whose equality and hash come from the contents of its HashSet. Changing items while the key
 * sits in a hashed collection changes its hash.
 */
package app.core;

import java.util.HashSet;

public final class StringSetKey {
    public final HashSet items = new HashSet();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && StringSetKey.class == obj.getClass()) {
            return items.equals(((StringSetKey)obj).items);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return items.hashCode();
    }
}
