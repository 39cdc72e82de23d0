package app.core;

import android.content.res.AssetFileDescriptor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Argument checks, resource closing, and the pipe that serves a file's stream as a descriptor.
 */
public final class Preconditions {
    // The running debug (logcat) dump process
    public static ServiceHolder2 lastProcess;
    // The debug session while one runs
    public static Object instance;

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " may not be null");
        }
        return value;
    }

    public static <T> T notNull(T value, String name) {
        return checkNotNull(value, name);
    }

    public static long checkNotNegative(long value) {
        if (value < 0) {
            throw new IllegalArgumentException("Negative value: " + value);
        }
        return value;
    }

    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return index;
    }

    // Closes the resource after a failure, keeping the failure as the one thrown
    public static void closeFinally(Object resource, Throwable cause) {
        if (!(resource instanceof AutoCloseable)) {
            return;
        }
        try {
            ((AutoCloseable) resource).close();
        } catch (Throwable t) {
            if (cause != null) {
                cause.addSuppressed(t);
            }
        }
    }

    // The file's content through a pipe, written by a thread until the end or a cancel
    public static ParcelFileDescriptor openDescriptor(FileEntry file, CancellationSignal signal, Object owner) throws IOException {
        final ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        final InputStream in;
        try {
            in = file.openInputStream();
        } catch (Throwable t) {
            closeFinally(pipe[0], t);
            closeFinally(pipe[1], t);
            throw t;
        }
        if (in == null) {
            pipe[0].close();
            pipe[1].close();
            throw new IOException("Cannot read " + file.getPath());
        }
        new Thread(() -> {
            byte[] buffer = new byte[65536];
            try (InputStream input = in; OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
                int n;
                while ((n = input.read(buffer)) > 0) {
                    if (signal != null && signal.isCanceled()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.w("3c.files", "Pipe of " + file.getPath() + " closed early", e);
            }
        }, "file-pipe").start();
        return pipe[0];
    }

    public static AssetFileDescriptor openAssetDescriptor(FileEntry file, CancellationSignal signal, Object owner, long length) throws IOException {
        return new AssetFileDescriptor(openDescriptor(file, signal, owner), 0, length);
    }
}
