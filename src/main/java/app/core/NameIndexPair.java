/*
 * Immutable value pairing a name with an int index, with equality and hashing over both.
 */
package app.core;

public final class NameIndexPair {
    public final String name;

    public final int index;

    public NameIndexPair(String name, int index) {
        this.name = name;
        this.index = index;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NameIndexPair)) return false;
        NameIndexPair that = (NameIndexPair) o;
        if (index != that.index) return false;
        return name.equals(that.name);
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode();
        result = 31 * result + index;
        return result;
    }
}
