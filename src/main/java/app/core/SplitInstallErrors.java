package app.core;

import java.util.HashMap;
import java.util.Map;

/** Split install error codes by name. */
public final class SplitInstallErrors {
    public static final Map CODES = new HashMap();

    static {
        String[] names = {"NO_ERROR", "ACTIVE_SESSIONS_LIMIT_EXCEEDED", "MODULE_UNAVAILABLE", "INVALID_REQUEST", "SESSION_NOT_FOUND",
                "API_NOT_AVAILABLE", "NETWORK_ERROR", "ACCESS_DENIED", "INCOMPATIBLE_WITH_EXISTING_SESSION", "SERVICE_DIED",
                "INSUFFICIENT_STORAGE", "SPLITCOMPAT_VERIFICATION_ERROR", "SPLITCOMPAT_EMULATION_ERROR", "SPLITCOMPAT_COPY_ERROR",
                "PLAY_STORE_NOT_FOUND", "APP_NOT_OWNED"};
        for (int i = 0; i < names.length; i++) {
            CODES.put(names[i], -i);
        }
        CODES.put("INTERNAL_ERROR", -100);
    }
}
