/*
 * A serializable holder for one int, printed as its decimal value.
 */
package app.core;

import java.io.Serializable;

public final class MutableInt implements Serializable {
    public int value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
