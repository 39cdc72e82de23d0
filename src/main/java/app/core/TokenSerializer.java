/*
 * Writes a Credential as one JSON object. access_token is always written; expires_at,
 * refresh_token, app_key and app_secret appear only when non-null, so unset fields are omitted
 * rather than written as null.
 */
package app.core;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.TimeZone;

public final class TokenSerializer
{
    static {
        TimeZone.getTimeZone("UTC");
    }

    public void serialize(final Object o, final JsonGenerator jsonGenerator) throws IOException {
        // Any object other than a Credential fails here with ClassCastException.
        final Credential credential = (Credential)o;
        jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField("access_token", credential.accessToken);
        if (credential.expiresAt != null) {
            // expiresAt is boxed and is unboxed to a long only after the null check.
            final long longValue = (long)credential.expiresAt;
            jsonGenerator.writeFieldName("expires_at");
            jsonGenerator.writeNumber(longValue);
        }
        if (credential.refreshToken != null) {
            jsonGenerator.writeStringField("refresh_token", credential.refreshToken);
        }
        if (credential.appKey != null) {
            jsonGenerator.writeStringField("app_key", credential.appKey);
        }
        if (credential.appSecret != null) {
            jsonGenerator.writeStringField("app_secret", credential.appSecret);
        }
        jsonGenerator.writeEndObject();
    }
}
