package app.core;

import org.bouncycastle.crypto.digests.SHAKEDigest;

/** Dimensions of a Dilithium parameter set (k rows, l columns of the matrix A) and its SHAKE-128 sampler. */
public final class DilithiumEngine {
    public final int k;
    public final int l;
    public final GroupPoint group;

    public DilithiumEngine(int k, int l) {
        this.k = k;
        this.l = l;
        this.group = new GroupPoint(0, false);
        this.group.digest = new SHAKEDigest(128);
    }
}
