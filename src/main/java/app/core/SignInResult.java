package app.core;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class SignInResult implements Result {
    public final GoogleSignInAccount mSignInAccount;
    public final Status mStatus;

    public SignInResult(GoogleSignInAccount signInAccount, Status status) {
        this.mSignInAccount = signInAccount;
        this.mStatus = status;
    }

    @Override
    public final Status getStatus() {
        return this.mStatus;
    }
}
