package app.core;

/** Public suffix list lookups: "*" stands for any one label. */
public final class SuffixDatabase {
    public static final ByteSequence wildcardLabel = new ByteSequence(new byte[]{'*'});

    private SuffixDatabase() {
    }
}
