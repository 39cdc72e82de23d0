package app.core;

import java.util.EnumSet;

/**
 * SMB dialects in ascending order, with their wire codes.
 */
public enum SmbDialect {
    SMB1(false, -1),
    SMB202(true, 0x202),
    SMB210(true, 0x210),
    SMB300(true, 0x300),
    SMB302(true, 0x302),
    SMB311(true, 0x311);

    public final boolean isSmb2;
    public final int code;

    SmbDialect(boolean isSmb2, int code) {
        this.isSmb2 = isSmb2;
        this.code = code;
    }

    public final boolean atLeast(SmbDialect other) {
        return ordinal() >= other.ordinal();
    }

    /** True when any dialect in the set is SMB 3.x. */
    public static boolean containsSmb3(EnumSet<SmbDialect> dialects) {
        for (SmbDialect d : dialects) {
            if (d.atLeast(SMB300)) {
                return true;
            }
        }
        return false;
    }

    /** Large MTU (multi-credit) needs 2.1 or later. */
    public static boolean supportsLargeMtu(EnumSet<SmbDialect> dialects) {
        for (SmbDialect d : dialects) {
            if (d.atLeast(SMB210)) {
                return true;
            }
        }
        return false;
    }
}
