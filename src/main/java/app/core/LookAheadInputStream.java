package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream that looks ahead two bytes
 */
public final class LookAheadInputStream extends StreamWrapper {
    /**
     * The two bytes held back. A pair of zero bytes here is the end marker, which is never
     * returned to callers.
     */
    public int lookahead1;
    public int lookahead2;
    public boolean drained = false;
    public boolean ready = true;

    /**
     * Constructor of LookAheadInputStream
     * @param size value passed on to the base stream
     * @param stream the underlying InputStream
     * @throws IOException if we cannot read, or the stream ends before the second byte
     */
    public LookAheadInputStream(int size, InputStream stream) throws IOException {
        // Fails with EOFException when the stream holds fewer than two bytes. A stream starting
        // with the marker finishes at once.
        super(size, stream);
        lookahead1 = stream.read();
        lookahead2 = stream.read();
        if (lookahead2 < 0) throw new EOFException();
        atEnd();
    }

    /**
     * Check for the end marker of two zero bytes and finish the stream once it is seen
     * @return true once the end marker was reached
     */
    public boolean atEnd() {

        // The marker is checked only while ready is true, and finish() runs at most once.
        if (!drained && ready && lookahead1 == 0 && lookahead2 == 0) {
            drained = true;
            finish();
        }
        return drained;
    }

    @Override
    public int read() throws IOException {
        // Returns the byte two positions behind the source. A source that ends before the marker
        // is an EOFException, not -1.
        if (atEnd()) return -1;

        int chr = this.source.read();
        if (chr < 0) throw new EOFException();

        int ret = lookahead1;
        lookahead1 = lookahead2;
        lookahead2 = chr;
        return ret;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // The bulk path runs only after ready is cleared and for lengths of at least 3. Otherwise
        // it defers to the base stream.
        if (ready || length < 3) return super.read(buffer, offset, length);

        if (drained) return -1;
        int ret;
        InputStream stream = this.source;

        // Leaves two slots at the front for the held bytes, then refills both from the source.
        ret = stream.read(buffer, offset + 2, length - 2);
        if (ret < 0) throw new EOFException();

        //noinspection NumericCastThatLosesPrecision
        buffer[offset + 0] = (byte) lookahead1;
        //noinspection NumericCastThatLosesPrecision
        buffer[offset + 1] = (byte) lookahead2;

        lookahead1 = stream.read();
        lookahead2 = stream.read();
        if (lookahead2 < 0) throw new EOFException();

        return ret + 2;
    }
}
