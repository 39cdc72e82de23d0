package app.core;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.File;

import java.io.IOException;
import java.util.EnumSet;

/** Reads an SMB file from any position. */
public final class SmbRandomAccessStream extends RandomAccessHandle {
    public final File file;
    public final long size;
    public long position;

    public SmbRandomAccessStream(SmbUrlConnection connection) throws SmbIoException {
        size = connection.length();
        file = connection.open(EnumSet.of(AccessMask.GENERIC_READ), EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ), SMB2CreateDisposition.FILE_OPEN);
    }

    @Override
    public void seek(long offset) {
        position = offset;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (position >= size) {
            return -1;
        }
        try {
            int read = file.read(b, position, off, (int) Math.min(len, size - position));
            if (read > 0) {
                position += read;
            }
            return read;
        } catch (RuntimeException e) {
            throw new SmbIoException(e);
        }
    }

    @Override
    public long skip(long n) {
        long skipped = Math.max(0, Math.min(n, size - position));
        position += skipped;
        return skipped;
    }

    @Override
    public int available() {
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, size - position));
    }

    @Override
    public void close() {
        file.close();
    }
}
