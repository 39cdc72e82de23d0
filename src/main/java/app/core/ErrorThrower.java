package app.core;

import java.security.GeneralSecurityException;

public final class ErrorThrower {
    private ErrorThrower() {
    }

    public static void throwGeneralSecurity(String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message);
    }
}
