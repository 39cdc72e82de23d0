package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** The body of an HTTP response, read once as a stream. */
public final class ResponseBody implements Closeable {
    public static final ResponseBody EMPTY = new ResponseBody(new ByteArrayInputStream(new byte[0]));

    private final InputStream stream;

    public ResponseBody(InputStream stream) {
        this.stream = stream;
    }

    public ResponseBody source() {
        return this;
    }

    public InputStream inputStream() {
        return this.stream;
    }

    /** Reads the rest of the body into memory. */
    public byte[] readBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = this.stream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /** Closes the stream; a failure to close is ignored. */
    @Override
    public void close() {
        try {
            this.stream.close();
        } catch (IOException ignored) {
        }
    }
}
