package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** Reads the body of a token refresh, {"access_token": ..., "expires_in": seconds}, as an AccessToken. */
public final class AccessTokenDeserializer extends JsonMapper {
    @Override
    public Object deserialize(InputStream in) throws IOException {
        Object json = super.deserialize(in);
        if (!(json instanceof Map)) {
            throw new IOException("token response is not a JSON object");
        }
        Map<?, ?> map = (Map<?, ?>) json;
        Object token = map.get("access_token");
        Object expiresIn = map.get("expires_in");
        if (!(token instanceof String)) {
            throw new IOException("missing field \"access_token\"");
        }
        if (!(expiresIn instanceof Number)) {
            throw new IOException("missing field \"expires_in\"");
        }
        return new AccessToken((String) token, ((Number) expiresIn).longValue());
    }
}
