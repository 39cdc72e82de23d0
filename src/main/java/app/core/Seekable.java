package app.core;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface Seekable extends EnabledCallback {
    /** A channel on the file behind this object; one that has no file cannot give one. */
    default FileChannel openFileChannel() throws IOException {
        throw new IOException("Not a file: " + this);
    }
}
