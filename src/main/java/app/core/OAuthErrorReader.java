package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** Reads the body of a failed OAuth request, {"error": ..., "error_description": ...}. */
public final class OAuthErrorReader extends JsonMapper {
    @Override
    public Object deserialize(InputStream in) throws IOException {
        Object json = super.deserialize(in);
        if (!(json instanceof Map) || !(((Map<?, ?>) json).get("error") instanceof String)) {
            throw new IOException("OAuth error response without an error field");
        }
        Map<?, ?> map = (Map<?, ?>) json;
        Object description = map.get("error_description");
        return new OAuthError((String) map.get("error"), description instanceof String ? (String) description : null);
    }
}
