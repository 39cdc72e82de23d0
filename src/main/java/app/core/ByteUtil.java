package app.core;

public final class ByteUtil {
    public static final byte[] EMPTY_BYTES = new byte[0];
}
