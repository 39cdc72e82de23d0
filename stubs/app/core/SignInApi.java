// Stands in for play-services-auth's internal sign-in helper (zbm: its logger and sign-in intent), Google sign-in host service: plain.
package app.core;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInApi {
    public static final LogSink log = NopLogger.INSTANCE;

    private SignInApi() {
    }

    /** The intent that opens the sign-in host; this host has none to answer it. */
    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }
}
