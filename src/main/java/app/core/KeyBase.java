package app.core;

import java.util.Arrays;

/**
 * A key known by its first bytes: they fix its hash code, and two keys are equal when their
 * getBytes hold the same bytes.
 */
public abstract class KeyBase {
    public final int hash;

    public KeyBase(byte[] prefix) {
        this.hash = Arrays.hashCode(prefix);
    }

    public abstract byte[] getBytes();

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyBase && ((KeyBase) other).hash == hash
                && Arrays.equals(((KeyBase) other).getBytes(), getBytes());
    }
}
