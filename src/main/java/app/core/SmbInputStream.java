package app.core;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.File;

import java.io.FilterInputStream;
import java.io.IOException;

/** Reads an SMB file from its start; sharing 1 lets others read it meanwhile, 0 locks it. */
public final class SmbInputStream extends FilterInputStream {
    public final File file;

    public SmbInputStream(SmbUrlConnection connection, int sharing) throws SmbIoException {
        this(connection.open(java.util.EnumSet.of(AccessMask.GENERIC_READ),
                (sharing & 1) != 0 ? java.util.EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ) : java.util.EnumSet.noneOf(SMB2ShareAccess.class),
                SMB2CreateDisposition.FILE_OPEN));
    }

    private SmbInputStream(File file) {
        super(file.getInputStream());
        this.file = file;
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
