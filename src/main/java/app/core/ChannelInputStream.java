package app.core;

import java.io.IOException;
import java.io.InputStream;

/** Reads the data received on an adb stream; blocks until data arrives or the stream closes. */
public final class ChannelInputStream extends InputStream {
    public ChannelWrapper channel;
    private byte[] current;
    private int position;

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (current == null || position >= current.length) {
            synchronized (channel.incoming) {
                while (channel.incoming.isEmpty()) {
                    if (channel.closed) {
                        return -1;
                    }
                    try {
                        channel.incoming.wait();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                current = channel.incoming.poll();
                position = 0;
            }
        }
        int count = Math.min(length, current.length - position);
        System.arraycopy(current, position, buffer, offset, count);
        position += count;
        return count;
    }
}
