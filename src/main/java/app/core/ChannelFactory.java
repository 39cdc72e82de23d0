package app.core;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Opens the file channel an upload reads from.
 */
public interface ChannelFactory {
    FileChannel open() throws IOException;
}
