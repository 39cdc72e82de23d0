/*
 * Key compared by its name string alone. Equal names give equal hashes, because the hash is
 * name.hashCode()*31+445.
 */
package app.core;

public final class NameKey {
    public final String name;

    public NameKey(String str) {
        name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && NameKey.class == obj.getClass()) {
            return name.equals(((NameKey)obj).name);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return name.hashCode() * 31 + 445;
    }
}
