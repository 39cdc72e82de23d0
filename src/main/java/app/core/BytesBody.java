package app.core;

/**
 * A request body of length bytes held in memory, of the given content type (null when none).
 */
public final class BytesBody extends HttpBody {
    public final String contentType;
    public final int length;
    public final byte[] bytes;

    public BytesBody(String contentType, int length, byte[] bytes) {
        this.contentType = contentType;
        this.length = length;
        this.bytes = bytes;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}
