package app.core;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * A request body written while the request is sent: what goes into pipe.sink is read from
 * pipe.source. It can be sent only once.
 */
public final class StreamingBody extends HttpBody {
    public final Pipe pipe = new Pipe();

    @Override
    public boolean isRepeatable() {
        return false;
    }

    public static final class Pipe {
        public final PipedInputStream source = new PipedInputStream();
        public final PipedOutputStream sink;

        Pipe() {
            try {
                sink = new PipedOutputStream(source);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
