package app.core;

/** The authentication errors a Dropbox API call can fail with (the ".tag" of its error). */
public enum ErrorCode {
    INVALID_ACCESS_TOKEN,
    INVALID_SELECT_USER,
    INVALID_SELECT_ADMIN,
    USER_SUSPENDED,
    EXPIRED_ACCESS_TOKEN,
    MISSING_SCOPE,
    ROUTE_ACCESS_DENIED,
    OTHER;

    public static ErrorCode fromTag(String tag) {
        for (ErrorCode code : values()) {
            if (code.name().equalsIgnoreCase(tag)) {
                return code;
            }
        }
        return OTHER;
    }
}
