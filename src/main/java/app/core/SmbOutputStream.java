package app.core;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.File;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.EnumSet;

/** Writes an SMB file, created or emptied first. */
public final class SmbOutputStream extends FilterOutputStream {
    public final File file;

    public SmbOutputStream(SmbUrlConnection connection) throws SmbIoException {
        this(connection.open(EnumSet.of(AccessMask.GENERIC_WRITE), EnumSet.noneOf(SMB2ShareAccess.class), SMB2CreateDisposition.FILE_OVERWRITE_IF));
    }

    private SmbOutputStream(File file) {
        super(file.getOutputStream());
        this.file = file;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            file.close();
        }
    }
}
