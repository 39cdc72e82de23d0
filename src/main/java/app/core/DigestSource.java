package app.core;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * Data that feeds a range of its bytes into several digests at once.
 */
public interface DigestSource {
    void updateDigests(MessageDigest[] digests, long offset, int length) throws IOException;
}
