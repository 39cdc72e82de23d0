package app.core;

/**
 * A long value with a name.
 */
public class NamedLongValue {
    public final String name;
    public final long value;

    public NamedLongValue(String name, long value) {
        this.name = name;
        this.value = value;
    }
}
