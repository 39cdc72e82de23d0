package app.core;

import org.bouncycastle.crypto.CipherParameters;

/**
 * A block cipher working on one block at a time.
 */
public interface CipherEngine {
    void init(boolean encrypting, CipherParameters params);

    int getBlockSize();

    int processBlock(int inOff, int outOff, byte[] in, byte[] out);

    void reset();
}
