/*
 * Holds an OAuth error code and description, replacing any code outside a fixed set of three with
 * "unknown".
 */
package app.core;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Represents response for failed OAuth request.
 */
public final class OAuthError {
    public final String error;
    public final String errorDescription;

    public OAuthError(String error, String errorDescription) {
        // For example, "invalid_scope" is not in the set, so error becomes "unknown"; a null code
        // also becomes "unknown", since HashSet.contains(null) returns false here.
        if (VALID_ERRORS.contains(error)) {
            this.error = error;
        } else {
            this.error = "unknown";
        }
        // The description is kept as given, even when the code was replaced.
        this.errorDescription = errorDescription;
    }
    public static final HashSet<String> VALID_ERRORS =
            new HashSet<String>(Arrays.asList("invalid_request", "invalid_grant",
                    "unsupported_grant_type"));
    public static final OAuthErrorReader READER =
            new OAuthErrorReader();
}
