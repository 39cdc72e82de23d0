package app.core;

import java.security.GeneralSecurityException;

/** Raises a GeneralSecurityException from code that does not declare it. */
public final class SecurityErrors {
    public static void raise(String message) {
        throw SecurityErrors.<RuntimeException>undeclared(new GeneralSecurityException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T undeclared(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
