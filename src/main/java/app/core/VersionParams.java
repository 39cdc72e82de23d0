/*
 * Size parameters for two versions: version 3 uses SHA-384 with sizes 68, 32 and 48, and version 5
 * uses SHA-512 with 96, 36 and 64. The totals are derived from these, and six presets pair each
 * version with levels 1 to 3.
 */
package app.core;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;

public final class VersionParams implements Marker2 {
    public final Digest hasher;
    public final int macSize;
    public final int ivSize;
    public final int blockSize;
    public final int innerSize;
    public final int level;
    public final int totalSize;
    public static final VersionParams V3_LEVEL1 = new VersionParams(3, 1);
    public static final VersionParams V3_LEVEL2 = new VersionParams(3, 2);
    public static final VersionParams V3_LEVEL3 = new VersionParams(3, 3);
    public static final VersionParams V5_LEVEL1 = new VersionParams(5, 1);
    public static final VersionParams V5_LEVEL2 = new VersionParams(5, 2);
    public static final VersionParams V5_LEVEL3 = new VersionParams(5, 3);

    public VersionParams(int version, int level) {
        if (version == 3) {
            blockSize = 68;
            ivSize = 32;
            macSize = 48;
            hasher = new SHA384Digest();
        } else if (version == 5) {
            blockSize = 96;
            ivSize = 36;
            macSize = 64;
            hasher = new SHA512Digest();
        } else {
            // Any other version calls the helper and then throws a NullPointerException via throw
            // null, so no instance is built.
            ChaCha20Poly1305Serializer.throwIllegalArgument("No valid version. Please choose one of the following: 3, 5");
            throw null;
        }
        // Example: version 3 gives totalSize 68+32+48=148 and innerSize 32+48=80, while version 5
        // gives 196 and 100.
        totalSize = blockSize + ivSize + macSize;
        innerSize = ivSize + macSize;
        this.level = level;
    }
}
