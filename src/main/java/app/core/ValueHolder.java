/*
 * Serializable holder of one TypedValue2. Equality and hashing combine a ListUtil tag with the
 * held value, and toString goes to an external formatter.
 */
package app.core;

import java.io.Serializable;
import java.util.Arrays;

public class ValueHolder implements Serializable {
    public TypedValue2 value;

    @Override
    public final boolean equals(Object object) {
        if (object != this) {
            if (object != null && object instanceof ValueHolder) {
                ValueHolder other = (ValueHolder)object;
                // Equality also needs ListUtil.tagOrdinal(1) to be 0; otherwise distinct holders
                // never compare equal. A null value here throws unless the other value is the same
                // reference.
                if (ListUtil.tagOrdinal(1) == 0) {
                    TypedValue2 typedValue2 = this.value;
                    TypedValue2 otherValue = other.value;
                    if (typedValue2 == otherValue || typedValue2.equals(otherValue)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        TypedValue2 typedValue2 = this.value;
        // Mixes the tag with the value so equal holders hash alike; Arrays.hashCode counts a null
        // value as 0.
        return Arrays.hashCode(new Object[]{ListUtil.tagValue(1), typedValue2});
    }

    @Override
    public final String toString() {
        return com.dropbox.core.v2.files.b.f.g(this, false);
    }
}
