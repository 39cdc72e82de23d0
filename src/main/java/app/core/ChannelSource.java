package app.core;

import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;

/** Opens a new file channel on each call. */
public interface ChannelSource {
    FileChannel getChannel2() throws FileNotFoundException;
}
