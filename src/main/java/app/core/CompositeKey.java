/*
 * A value key made of a prefix and three flags; equality and hash both come from the toString
 * form, for example "img_true_false_true".
 */
package app.core;

public final class CompositeKey {
    public String prefix;
    public boolean primary;
    public boolean secondary;
    public boolean tertiary;

    @Override
    public final boolean equals(Object obj) {
        // Compares the rendered strings, so keys with the same prefix text and the same three
        // flags are equal.
        if (obj instanceof CompositeKey) {
            return ((CompositeKey) obj).toString().equals(toString());
        }
        return super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return toString().hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String str = this.prefix;
        if (str != null) {
            sb.append(str);
        }
        sb.append('_');
        sb.append(this.primary);
        sb.append('_');
        sb.append(this.secondary);
        sb.append('_');
        sb.append(this.tertiary);
        return sb.toString();
    }
}
