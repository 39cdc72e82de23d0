/*
 * Reader over an smbj File on a DiskShare that keeps its own byte offset in position and passes it
 * to each File.read call, so the file is read by offset rather than through a stream cursor. Once
 * close has nulled file, reads and available return -1 and mark and reset do nothing. size is
 * given by the caller and bounds only available and skip.
 */
package app.core;

import android.util.Log;

import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import java.io.IOException;

public final class SmbFileInputStream extends RandomAccessHandle {
    public final DiskShare share;
    public File file;
    public final long size;
    public long markPosition;
    public long position;

    public SmbFileInputStream(DiskShare share, File file, long size) {
        super();
        this.share = share;
        this.file = file;
        this.size = size;
    }

    @Override
    public final void seek(long n) {
        // The position is not checked against size. Reads past the end depend on File.read.
        this.position = n;
    }

    @Override
    public final int available() {
        final File file = this.file;
        if(file != null) {
            // Remaining bytes are capped to fit an int: with size 3,000,000,000 and position 0
            // this returns Integer.MAX_VALUE.
            return (int)Math.min(this.size - this.position, Integer.MAX_VALUE);
        }

        return -1;
    }

    @Override
    public final void close() {
        try {
            super.close();
        }
        catch(IOException v) {
            Log.e("3c.lib", "smbj close on super error ".concat(this.file.getFileName()));
        }

        // file is set to null only when its close succeeds; the share is released afterwards in
        // either case.
        File handle = this.file;
        if(handle != null) {
            try {
                handle.close();
                this.file = null;
            }
            catch(Throwable unused) {
            }
        }

        StreamUtils.releaseTree(this.share);
    }

    @Override
    public final void mark(int readlimit) {
        synchronized (this) {
            if (this.file != null) {
                // readlimit is not used; the mark stays valid until the next mark.
                this.markPosition = this.position;
            }
        }
    }

    @Override
    public final boolean markSupported() {
        if(this.file != null) {
            return true;
        }
        return false;
    }

    @Override
    public final int read() {
        final File file = this.file;
        if(file == null) {
            return -1;
        }
        // The unsigned byte value is returned, so a byte of -1 becomes 255; a read result other
        // than 1 means end of data.
        byte[] bytes = new byte[]{((byte)255)};
        if (file.read(bytes, this.position, 0, 1) != 1) {
            return -1;
        }
        this.position++;
        return bytes[0] & 0xFF;
    }

    @Override
    public final int read(byte[] b) {
        return read(b, 0, b.length);
    }

    @Override
    public final int read(byte[] b, int off, int len) {
        final File file = this.file;
        if(file == null) {
            return -1;
        }
        int rcvd = this.file.read(b, this.position, off, len);
        if(rcvd > 0) {
            this.position += ((long)rcvd);
        }

        return rcvd;
    }

    @Override
    public final synchronized void reset() {
        if (this.file != null) {
            this.position = this.markPosition;
        }
    }

    @Override
    public final long skip(long n) {
        if (this.file != null) {
            // Example: size 100, position 90 and n 20 clamp n to 10 and leave position at 100.
            if(this.position + n > this.size) {
                n = this.size - this.position;
            }
            this.position += n;
            return n;
        }
        return -1;
    }
}
