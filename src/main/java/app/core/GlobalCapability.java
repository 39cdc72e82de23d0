package app.core;

/** SMB2 global capability flags. */
public enum GlobalCapability {
    SMB2_GLOBAL_CAP_DFS(0x01),
    SMB2_GLOBAL_CAP_LEASING(0x02),
    SMB2_GLOBAL_CAP_LARGE_MTU(0x04),
    SMB2_GLOBAL_CAP_MULTI_CHANNEL(0x08),
    SMB2_GLOBAL_CAP_PERSISTENT_HANDLES(0x10),
    SMB2_GLOBAL_CAP_DIRECTORY_LEASING(0x20),
    SMB2_GLOBAL_CAP_ENCRYPTION(0x40);

    public final long value;

    GlobalCapability(long value) {
        this.value = value;
    }
}
