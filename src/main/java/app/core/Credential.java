package app.core;

import java.util.Map;

/**
 * Dropbox OAuth credential: the access token, when it expires (ms since epoch), and what is needed
 * to refresh it.
 */
public final class Credential {
    public String accessToken;
    public Long expiresAt;
    public final String refreshToken;
    public final String appKey;
    public final String appSecret;

    /** Reads a credential stored as {"access_token", "expires_at", "refresh_token", "app_key", "app_secret"}. */
    public static final JsonValueReader READER = new JsonValueReader() {
        @Override
        protected Object build(Map<?, ?> json) throws CredentialParseException {
            if (!(json.get("access_token") instanceof String)) {
                throw new CredentialParseException("missing field \"access_token\"");
            }
            Object expiresAt = json.get("expires_at");
            return new Credential((String) json.get("access_token"), expiresAt instanceof Number ? ((Number) expiresAt).longValue() : null,
                    (String) json.get("refresh_token"), (String) json.get("app_key"), (String) json.get("app_secret"));
        }
    };

    public Credential(String accessToken, Long expiresAt, String refreshToken, String appKey, String appSecret) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.refreshToken = refreshToken;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
