package app.core;

/** A cached record's id and descriptor. */
public final class RecordInfo {
    public final Long id;
    public final Descriptor descriptor;

    public RecordInfo(Long id, Descriptor descriptor) {
        this.id = id;
        this.descriptor = descriptor;
    }

    /** Names the record. */
    public static final class Descriptor {
        public final String name;

        public Descriptor(String name) {
            this.name = name;
        }
    }
}
