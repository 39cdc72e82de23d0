package app.core;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParseException;

/** Stored JSON that could not be read back, with where the reading stopped when known. */
public final class CredentialParseException extends Exception {
    public CredentialParseException(String message) {
        super(message);
    }

    public static CredentialParseException fromParseError(JsonParseException e) {
        String message = e.getOriginalMessage();
        JsonLocation location = e.getLocation();
        if (location != null) {
            message = message + " (line " + location.getLineNr() + ", column " + location.getColumnNr() + ")";
        }
        return new CredentialParseException(message);
    }
}
