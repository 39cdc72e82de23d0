package app.core;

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

    public Credential(String accessToken, Long expiresAt, String refreshToken, String appKey, String appSecret) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.refreshToken = refreshToken;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
