package app.core;

import java.util.Arrays;

/** Fields of a message that its schema does not know, kept as tag/value pairs. */
public final class UnknownFields {
    public static final UnknownFields DEFAULT = new UnknownFields(0, new int[0], new Object[0], false);
    public int count;
    public int[] tags;
    public Object[] values;
    public boolean isMutable;

    public UnknownFields(int count, int[] tags, Object[] values, boolean isMutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.isMutable = isMutable;
    }

    public final void store(int tag, Object value) {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
        if (count == tags.length) {
            int capacity = count < 4 ? 8 : count + (count >> 1);
            tags = Arrays.copyOf(tags, capacity);
            values = Arrays.copyOf(values, capacity);
        }
        tags[count] = tag;
        values[count] = value;
        count++;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnknownFields)) {
            return false;
        }
        UnknownFields fields = (UnknownFields) other;
        return count == fields.count
                && Arrays.equals(Arrays.copyOf(tags, count), Arrays.copyOf(fields.tags, count))
                && Arrays.deepEquals(Arrays.copyOf(values, count), Arrays.copyOf(fields.values, count));
    }

    @Override
    public final int hashCode() {
        return (31 * (527 + count) + Arrays.hashCode(Arrays.copyOf(tags, count)))
                * 31 + Arrays.deepHashCode(Arrays.copyOf(values, count));
    }
}
