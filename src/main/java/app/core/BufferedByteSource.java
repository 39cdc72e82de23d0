package app.core;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads whole bytes and byte runs from a ByteSource, failing at its end.
 */
public final class BufferedByteSource {
    public final ByteSource source;

    public BufferedByteSource(ByteSource source) {
        this.source = source;
    }

    public byte readByte() throws EOFException {
        int b;
        try {
            b = source.read();
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw (EOFException) new EOFException(e.getMessage()).initCause(e);
        }
        if (b < 0) {
            throw new EOFException();
        }
        return (byte) b;
    }

    public ImmutableBytes readBytes(long byteCount) throws EOFException {
        byte[] out = new byte[(int) byteCount];
        for (int i = 0; i < out.length; i++) {
            out[i] = readByte();
        }
        return new ImmutableBytes(out);
    }
}
