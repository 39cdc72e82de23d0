/*
 * Presents an smbj File's input stream as a plain InputStream. close releases the stream, then the
 * File, then the DiskShare through StreamUtils.releaseTree. When the File yields no stream, reads
 * and skip return -1 and mark and reset do nothing.
 */
package app.core;

import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import java.io.IOException;
import java.io.InputStream;

public final class ResponseInputStream extends InputStream {
    public final DiskShare source;
    public final File connection;
    public final InputStream stream;

    public ResponseInputStream(DiskShare t, File f) {
        super();
        this.source = t;
        this.connection = f;
        // The stream is opened once, at construction, and every read goes to it.
        this.stream = f.getInputStream();
    }

    @Override
    public int available() {
        // Returns 0 whenever a stream exists, so callers get no count of bytes ready; -1 marks the
        // no-stream case.
        return this.stream == null ? -1 : 0;
    }

    @Override
    public void close() {
        // An IOException from closing the stream is swallowed so the File and the share are still
        // released.
        if(this.stream != null) {
            try {
                ((InputStream)this.stream).close();
            }
            catch(IOException unused_ex) {
            }
        }

        if(this.connection != null) {
            this.connection.close();
        }

        // Runs even when stream or connection is null.
        StreamUtils.releaseTree(this.source);
    }

    @Override
    public synchronized void mark(int limit) {
        if(this.stream != null) {
            this.stream.mark(limit);
        }
    }

    @Override
    public boolean markSupported() {
        return this.stream != null && this.stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        return this.stream == null ? -1 : this.stream.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return this.stream == null ? -1 : this.stream.read(b, off, len);
    }

    @Override
    public synchronized void reset() throws IOException {
        if(this.stream != null) {
            this.stream.reset();
        }
    }

    @Override
    public long skip(long n) throws IOException {
        // With no stream, skip reports -1 rather than 0.
        if(this.stream == null) {
            return -1;
        }

        return this.stream.skip(n);
    }
}
