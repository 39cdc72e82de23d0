/*
 * Mutable per-connection state for an SMB2 client: negotiated dialect set, identifiers, credit
 * counters, signing flag, random source and I/O buffers. A static initializer records whether the
 * code is running on Android.
 */
package app.core;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.UUID;

public final class Smb2Session {
    public static final Counter BUFFER_SIZE;
    public static final boolean ANDROID_PRESENT;
    public final EnumSet capabilities = EnumSet.noneOf(SmbDialect.class);
    public SessionState session;
    public int treeId;
    public int status;
    public int creditsGranted;
    public int creditCharge;
    public long messageId;
    public long sessionId;
    public long fileId;
    public ServiceFactory dataBuffer;
    public NegotiateContext header;
    public SecureRandom random;
    public ContentLength stream;
    public boolean streamClosed;
    public boolean signingRequired;
    public UUID uuid;
    public final ArrayList writeOffset;
    public Counter writtenBytes;

    /**
     * Offers the large-MTU global capability only when the dialect set supports it; otherwise it
     * returns an empty set.
     */
    public final EnumSet getGlobalCapabilities() {
        if (!SmbDialect.supportsLargeMtu(this.capabilities)) {
            return EnumSet.noneOf(GlobalCapability.class);
        }
        return EnumSet.of(GlobalCapability.SMB2_GLOBAL_CAP_LARGE_MTU);
    }

    static {
        // Detects Android by trying to load android.os.Build; ANDROID_PRESENT stays false when
        // that class is absent.
        boolean z = false;
        try {
            Class.forName("android.os.Build");
            z = true;
        } catch (ClassNotFoundException unused) {
        }
        ANDROID_PRESENT = z;
        BUFFER_SIZE = new Counter(22);
    }

    public Smb2Session() {
        // Each session gets its own SecureRandom instance.
        this.random = new SecureRandom();
        this.writeOffset = new ArrayList();
    }
}
