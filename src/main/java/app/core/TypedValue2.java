/*
 * Value type pairing an int kind with an optional label, with shared presets for kinds 2 through
 * 8. Equality and hashing go through ListUtil to map the kind before comparing, so whether labels
 * matter depends on that mapping.
 */
package app.core;

import java.util.Arrays;

public final class TypedValue2 {
    /**
     * Presets have a null label and are shared, so changing their public fields affects every
     * user.
     */
    public static final TypedValue2 KIND_2;
    public static final TypedValue2 KIND_3;
    public static final TypedValue2 KIND_4;
    public static final TypedValue2 KIND_5;
    public static final TypedValue2 KIND_6;
    public static final TypedValue2 KIND_7;
    public static final TypedValue2 KIND_8;
    public int kind;
    public String label;

    static {
        KIND_2 = ofKind(2);
        KIND_3 = ofKind(3);
        KIND_4 = ofKind(4);
        KIND_5 = ofKind(5);
        KIND_6 = ofKind(6);
        KIND_7 = ofKind(7);
        KIND_8 = ofKind(8);
    }

    public static TypedValue2 ofKind(int i) {
        TypedValue2 updateContext = new TypedValue2();
        updateContext.kind = i;
        return updateContext;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj != null && (obj instanceof TypedValue2)) {
                TypedValue2 updateContext = (TypedValue2) obj;
                if (this.kind == updateContext.kind) {
                    // Objects with different kinds are never equal; only matching kinds reach this
                    // mapping.
                    int i = this.kind;
                    int u = ListUtil.ordinalOf(i);
                    switch (u) {
                        case 0:
                            // Reference check first covers both labels being null or the same
                            // string.
                            if (this.label == updateContext.label) {
                                return true;
                            }
                            String str = this.label;
                            if (str != null && str.equals(updateContext.label)) {
                                return true;
                            }
                            return false;
                        // These mapped kinds are equal whatever their labels are.
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            return true;
                        default:
                            return false;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the mapped kind name together with the label.
        Object[] objArr = {ListUtil.nameOf(this.kind), this.label};
        return Arrays.hashCode(objArr);
    }

    @Override
    public final String toString() {
        return com.dropbox.core.v2.files.b.i.g(this, false);
    }
}
