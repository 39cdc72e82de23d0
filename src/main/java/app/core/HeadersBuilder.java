package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * HTTP headers as alternating names and values, in the order received.
 */
public final class HeadersBuilder {
    public static final HeadersBuilder EMPTY = new HeadersBuilder(new String[0]);
    public final String[] namesAndValues;

    public HeadersBuilder(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    public List<String> values(String name) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            if (name.equalsIgnoreCase(name(i))) {
                result.add(value(i));
            }
        }
        return result;
    }

    public HeadersBuilder newBuilder() {
        return new HeadersBuilder(Arrays.copyOf(namesAndValues, namesAndValues.length));
    }

    /** Collects header lines in order; build() makes the headers. */
    public static final class Builder {
        private final List<String> namesAndValues = new ArrayList<>(20);

        /** Adds a header as received: the value is trimmed, the name is taken as is. */
        public Builder addLenient(String name, String value) {
            namesAndValues.add(name);
            namesAndValues.add(value.trim());
            return this;
        }

        public HeadersBuilder build() {
            return new HeadersBuilder(namesAndValues.toArray(new String[0]));
        }
    }
}
