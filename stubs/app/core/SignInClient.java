// Stands in for play-services-auth's GoogleSignInClient, Google sign-in host service: plain (no Play services here).
package app.core;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;

public class SignInClient {
    public static final ResultMapper resultMapper = new ResultMapper();

    private final Context context;
    private final GoogleSignInOptions options;

    public SignInClient(Context context, Api api, GoogleSignInOptions options, GoogleApi.Settings settings) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public void prepare() {
    }

    public Context getApplicationContext() {
        return context;
    }

    /** 3: Play services is absent, sign-in goes only through the consent screen. */
    public int getMode() {
        return 3;
    }

    public Object getApiOptions() {
        return options;
    }

    public GoogleApiClient asGoogleApiClient() {
        return new GoogleApiClient() {
        };
    }
}
