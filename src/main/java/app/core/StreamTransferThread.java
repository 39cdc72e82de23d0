/*
 * Daemon thread that copies a FileBase's input stream into a ParcelFileDescriptor output stream in
 * chunks of up to 1 MiB, flushing after each write. A cancellation signal, if given, is checked
 * after every read. The output is closed in every case, so the reading side reaches end of stream.
 * Copy errors are logged rather than thrown.
 */
package app.core;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;

import lib3c.files.file_provider;

public final class StreamTransferThread extends Thread {
    public final FileBase source;
    public final ParcelFileDescriptor.AutoCloseOutputStream output;
    public final CancellationSignal cancellationSignal;
    public final Logger2 callback;

    public StreamTransferThread(final FileBase source, final ParcelFileDescriptor.AutoCloseOutputStream out, final CancellationSignal signal, final Logger2 calling) {
        super("ParcelFileDescriptor Transfer Thread");
        output = out;

        this.source = source;

        callback = calling;
        cancellationSignal = signal;
        setDaemon(true);
    }

    @Override
    public final void run() {
        int read = 0;
        byte[] buffer = new byte[1048576];
        try {
            try (final InputStream in = (source == null ? null : source.openInputStream())) {
                // read returns -1 at end of stream, which ends the loop. When cancelled, the chunk
                // that was just read is not written.
                while ((read = in.read(buffer)) > 0) {
                    if (cancellationSignal != null && cancellationSignal.isCanceled()) break;
                    output.write(buffer, 0, read);
                    output.flush();
                }
                output.flush();
            }
        } catch (final Exception e) {
            Log.e("app.files", "file_provider.writing failed for " + read + " bytes", e);
        } finally {
            try {
                output.close();
            } catch (final Exception ignore) {
            }
        }
        if (callback != null) {
            HashMap<?, ?> tokens = file_provider.remoteTokens;
        }
    }
}
