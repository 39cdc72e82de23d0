// Stands in for play-services-auth's silent sign-in call (zbg), Google sign-in host service: plain.
package app.core;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

public final class SilentSignInCall extends ApiMethodResultImpl {
    public SilentSignInCall(GoogleApiClient client, Context context, GoogleSignInOptions options) {
        super(client);
    }
}
