// Stands in for a sign-in library's access-token handler (sign-in service, not had): plain, requests no token.
package app.core;

public final class AuthHandler2 {
    public static final int DEFAULT_ALLOCATOR = 0;

    public void requestNewAccessToken(boolean force) {
    }
}
