package app.core;

import java.nio.ByteBuffer;

/**
 * The 5-byte prefix a key puts before its output: a version byte, then the key id big-endian.
 */
public final class OutputPrefix {
    public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);

    /** Version byte 1 (TINK). */
    public static ByteSequence forId(int id) {
        return new ByteSequence(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
    }

    /** Version byte 0 (CRUNCHY and LEGACY). */
    public static ByteSequence forLegacyId(int id) {
        return new ByteSequence(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
    }
}
