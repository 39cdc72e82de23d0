package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** The body of an HTTP response, read once as a stream. */
public final class ReplyBody implements Closeable {
    private final InputStream stream;

    public ReplyBody(InputStream stream) {
        this.stream = stream;
    }

    public ReplyBody source() {
        return this;
    }

    public InputStream inputStream() {
        return this.stream;
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }
}
