package app.core;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

public final class FipsUtil {
    private FipsUtil() {
    }

    // 0: an algorithm outside FIPS, 1: one that needs the BoringCrypto module in FIPS mode.
    public static boolean isCompatible(int compatibility) {
        return TinkFipsUtil.AlgorithmFipsCompatibility.values()[compatibility].isCompatible();
    }
}
