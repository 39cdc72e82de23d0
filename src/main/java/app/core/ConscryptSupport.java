package app.core;

import org.conscrypt.Conscrypt;

/**
 * Conscrypt is used from version 2.1.0 on.
 */
public final class ConscryptSupport {
    public static boolean isVersionSupported() {
        Conscrypt.Version version = Conscrypt.version();
        if (version.major() != 2) {
            return version.major() > 2;
        }
        return version.minor() != 1 ? version.minor() > 1 : version.patch() >= 0;
    }
}
