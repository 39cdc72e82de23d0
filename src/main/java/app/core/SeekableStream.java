package app.core;

import android.os.HandlerThread;
import android.os.ProxyFileDescriptorCallback;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

import java.io.IOException;

/**
 * Serves a proxy file descriptor from a seekable document stream: reads seek to the asked offset
 * first, and the release closes the stream and ends the I/O thread.
 */
public final class SeekableStream extends ProxyFileDescriptorCallback {
    public final RandomAccessHandle handle;
    public final long size;
    public final HandlerThread thread;

    public SeekableStream(RandomAccessHandle handle, long size, HandlerThread thread) {
        this.handle = handle;
        this.size = size;
        this.thread = thread;
    }

    @Override
    public long onGetSize() {
        return size;
    }

    @Override
    public int onRead(long offset, int length, byte[] data) throws ErrnoException {
        try {
            handle.seek(offset);
            int total = 0;
            while (total < length) {
                int read = handle.read(data, total, length - total);
                if (read <= 0) break;
                total += read;
            }
            return total;
        } catch (IOException e) {
            Log.e("3c.files", "Failed to read at " + offset, e);
            throw new ErrnoException("onRead", OsConstants.EIO);
        }
    }

    @Override
    public void onRelease() {
        try {
            handle.close();
        } catch (IOException e) {
            Log.w("3c.files", "Failed to close stream", e);
        }
        thread.quitSafely();
    }
}
