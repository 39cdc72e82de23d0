package app.core;

/**
 * An HPACK header table entry; size counts name, value and the 32-byte overhead.
 */
public final class HeaderEntry {
    public final ImmutableBytes name;
    public final ImmutableBytes value;
    public final int size;

    public HeaderEntry(ImmutableBytes name, ImmutableBytes value) {
        this.name = name;
        this.value = value;
        this.size = name.data.length + value.data.length + 32;
    }

    public HeaderEntry(String name, String value) {
        this(new ImmutableBytes(name.getBytes(Charsets2.UTF_8)), new ImmutableBytes(value.getBytes(Charsets2.UTF_8)));
    }
}
