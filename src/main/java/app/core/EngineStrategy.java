package app.core;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/** Gets a JCE engine (cipher, MAC, digest) for an algorithm from the preferred providers. */
public interface EngineStrategy {
    Object getInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
