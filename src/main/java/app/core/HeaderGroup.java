package app.core;

/**
 * A header element: a name, an optional value and its parameters.
 */
public final class HeaderGroup implements Cloneable {

    /** The parameters of this element; never null. */
    public final ElementOwner[] params;
    /**
     * Never null, since the constructor checks it; value may be null.
     */
    public final String name;
    public final String value;

    public HeaderGroup(String name, String value, ElementOwner[] params) {
        Args.checkNotNull(name, "Name");
        this.name = name;
        this.value = value;
        // A null params array becomes an empty one, so loops over params need no null check.
        if (params != null) {
            this.params = params;
        } else {
            this.params = new ElementOwner[0];
        }
    }

    /**
     * Returns the first parameter whose name matches, ignoring case.
     *
     * @return the matching parameter,
     *         or {@code null} if there is none
     */
    public final ElementOwner getHeader(String name) {
        // The match ignores case, and the first match wins when names repeat.
        for (ElementOwner header : this.params) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    /**
     * Clones this object.
     * Does not clone the parameters.
     *
     * @return a clone of this object
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the same params array.
        return super.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof HeaderGroup) {
            final HeaderGroup that = (HeaderGroup) obj;
            // Here name is compared case-sensitively, unlike the parameter lookup in getHeader.
            // value may be null on either side.
            return
                    this.name.equals(that.name) &&
                    Prefs.equalsNullable(this.value, that.value) &&
                    Prefs.arrayEquals(this.params, that.params);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Must cover the same fields as equals. Parameters are combined in array order.
        int hash = 17;
        hash = Prefs.hashCombine(hash, this.name);
        hash = Prefs.hashCombine(hash, this.value);
        for (ElementOwner param : this.params) {
            hash = Prefs.hashCombine(hash, param);
        }
        return hash;
    }

    @Override
    public final String toString() {
        // Example: name "a", value "1" and one parameter p give "a=1; p". With a null value it is
        // "a; p".
        final StringBuilder buffer = new StringBuilder();
        buffer.append(this.name);
        if (this.value != null) {
            buffer.append("=").append(this.value);
        }
        for (ElementOwner param : this.params) {
            buffer.append("; ");
            buffer.append(param);
        }
        return buffer.toString();
    }

}
