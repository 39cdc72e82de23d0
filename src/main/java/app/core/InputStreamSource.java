/*
 * Exposes an InputData as a stream source that counts the bytes read. openStream wraps the source
 * in a ByteCountingStream and keeps it, and getSize returns that stream's count, so getSize needs
 * a prior openStream or it throws NullPointerException. readAll drains a new counting stream into
 * a byte array paired with its count. getBytes logs an IOException and returns null, while compute
 * lets it propagate.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements StreamSource {
    public ByteCountingStream stream;
    public final InputData source;

    public InputStreamSource(InputData source) {
        this.source = source;
    }

    public static ByteArrayInput readAll(InputData source) throws IOException {
        ByteCountingStream countingStream = new ByteCountingStream(source);
        byte[] bytes = Prefs.toByteArray(countingStream);
        return new ByteArrayInput(countingStream.count, bytes);
    }

    public final Asn1Input getBytes() {
        try {
            return readAll(this.source);
        } catch (IOException e) {
            LogHelper.error("IOException converting stream to byte array: ", e.getMessage(), e);
            return null;
        }
    }

    @Override
    public final InputStream openStream() {
        ByteCountingStream countingStream = new ByteCountingStream(this.source);
        this.stream = countingStream;
        return countingStream;
    }

    @Override
    public final int getSize() {
        ByteCountingStream countingStream = this.stream;
        return countingStream.count;
    }

    @Override
    public final Asn1Input compute() throws IOException {
        return readAll(this.source);
    }
}
