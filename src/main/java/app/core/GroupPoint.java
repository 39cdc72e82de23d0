package app.core;

/**
 * Merged holder: an Ed25519 point (first = projective X, Y, Z as a FreezeContext, second = T), a
 * notification text style (second = the text), or the SHAKE sampler of a Dilithium engine (digest).
 */
public class GroupPoint {
    public final int kind;
    public Object first;
    public Object second;
    public Object digest;

    public GroupPoint(int kind) {
        this(kind, new FreezeContext(8), new long[10]);
    }

    public GroupPoint(int kind, boolean unused) {
        this.kind = kind;
    }

    public GroupPoint(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
