/*
 * Immutable token holder that records its expiry value and stamps its creation time from the wall
 * clock.
 */
package app.core;

public final class AccessToken {
    public static final AccessTokenDeserializer SERIALIZER = new AccessTokenDeserializer();
    public final long createdAtMillis;
    public final long expiryMillis;
    public final String token;

    public AccessToken(String str, long j) {
        if (str == null) {
            ChaCha20Poly1305Serializer.throwIllegalArgument("access token can't be null.");
            // Reached only if the helper returns; throw null then raises NullPointerException, so
            // a null token never gets stored.
            throw null;
        }
        this.token = str;
        this.expiryMillis = j;
        this.createdAtMillis = System.currentTimeMillis();
    }
}
