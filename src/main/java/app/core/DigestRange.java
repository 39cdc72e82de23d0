package app.core;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * A range of bytes of known length that feeds a part of itself into several digests at once, also
 * when its bytes are already loaded.
 */
public interface DigestRange {
    long getLength();

    long size();

    void updateDigestsPreloaded(MessageDigest[] digests, long offset, int size) throws IOException;
}
