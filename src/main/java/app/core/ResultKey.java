/*
 * Key made of an integer kind and an optional label, with two shared instances of kinds 2 and 3.
 * Equality and hashing go through ListUtil's view of the kind.
 */
package app.core;

import java.util.Arrays;

public final class ResultKey {
    public int kind;
    public String label;
    public static final ResultKey PRIMARY;
    public static final ResultKey SECONDARY;

    static {
        ResultKey primary = new ResultKey();
        primary.kind = 2;
        PRIMARY = primary;
        ResultKey secondary = new ResultKey();
        secondary.kind = 3;
        SECONDARY = secondary;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj != null && (obj instanceof ResultKey)) {
                ResultKey other = (ResultKey) obj;
                if (this.kind == other.kind) {
                    switch (ListUtil.ordinalOf(this.kind)) {
                        case 0:
                            if (this.label != other.label && (this.label == null || !this.label.equals(other.label))) {
                                return false;
                            }
                            break;
                        case 1:
                        case 2:
                            break;
                        default:
                            return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines ListUtil.nameOf(kind) with the label.
        return Arrays.hashCode(new Object[]{ListUtil.nameOf(this.kind), this.label});
    }

    @Override
    public final String toString() {
        return com.dropbox.core.v2.fileproperties.a.e.g(this, false);
    }
}
