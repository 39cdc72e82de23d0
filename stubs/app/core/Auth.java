// Stands in for play-services-auth's Auth (com.google.android.gms.auth.api.Auth), Google sign-in host service: plain.
package app.core;

import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API", null, new Api.ClientKey());

    private Auth() {
    }
}
